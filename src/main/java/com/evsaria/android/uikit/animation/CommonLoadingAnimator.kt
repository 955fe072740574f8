/*
 * Defines two loading animation kinds and a companion map from each kind's enum name to a JSON
 * asset file name. The keys are the name strings, not the enum values.
 */
package com.evsaria.android.uikit.animation

import android.view.View

/**
 * 通用加载动画组装器
 */
class CommonLoadingAnimator {
    enum class AnimType{
        ANIM_COLOR, //彩色加载动画
        ANIM_LIGHT; //微光动画
    }
    private lateinit var mAnimView: View

    companion object {

        private val ASSETS_ANIM_TYPE_MAPS: MutableMap<String, String> = mutableMapOf(
            AnimType.ANIM_COLOR.name to "uikit_anim_loading_color.json",
            AnimType.ANIM_LIGHT.name to "uikit_anim_loading_light.json"
        )
    }
}
