/*
 * Lists the user actions and the one state query that MoreActionView reports to its owning layer.
 */
package com.bytedance.ep.m_video_lesson.video.layer.more

interface MoreViewCallback {
    fun onLoopModeChanged(enabled: Boolean)
    fun onDanmakuChanged(enabled: Boolean)
    fun onEyeProtectionChanged(enabled: Boolean)
    fun onDanmakuSettingClick()
    fun onMarkPanelClick()
    fun onFeedbackClick()
    fun onOverlayWindowClick()
    fun isLoopModeEnabled(): Boolean
}
