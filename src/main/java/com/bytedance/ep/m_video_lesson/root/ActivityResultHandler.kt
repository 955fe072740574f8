/*
 * Routes an activity result to VideoLessonActivity by the request code given at construction. Code
 * 1001 leaves full-screen play, code 1002 either shows the Lemon guide or finishes to home, and
 * any other code does nothing. Each instance handles only the one code it was built with.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class ActivityResultHandler(private val requestCode: Int, private val activity: VideoLessonActivity) {

    fun handle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20723).isSupported) {
            return
        }

        when (requestCode) {
            1001 -> {
                activity.exitFullScreenPlay()
            }
            1002 -> {
                // The guide shows while the stored flag is true (true when unset) or while the
                // package is not installed. Only when the flag is false and the package is present
                // does the activity finish to home.
                if (getValue("keva_show_guide_lemon_layer", true, "keva_repo_panel_item") || !AppUtils.isPackageInstalled("com.lemon.lv", activity)) {
                    activity.showLemonGuide()
                } else {
                    activity.finishToHome(true)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
