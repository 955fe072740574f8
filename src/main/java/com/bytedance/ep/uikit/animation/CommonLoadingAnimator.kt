/*
 * Names two loading animation styles and maps each one, keyed by its enum name string, to a JSON
 * file name.
 */
package com.bytedance.ep.uikit.animation

class CommonLoadingAnimator {
    enum class AnimType {
        ANIM_COLOR,
        ANIM_LIGHT
    }

    companion object {
        private var animFileNames = mapOf(
            AnimType.ANIM_COLOR.name to "uikit_anim_loading_color.json",
            AnimType.ANIM_LIGHT.name to "uikit_anim_loading_light.json"
        )
    }
}
