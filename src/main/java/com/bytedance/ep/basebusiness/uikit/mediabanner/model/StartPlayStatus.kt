/*
 * Lists the start states a banner video can be in: idle, playing or paused.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.model

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class StartPlayStatus {
    IDLE,
    PLAYING,
    PAUSE;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
