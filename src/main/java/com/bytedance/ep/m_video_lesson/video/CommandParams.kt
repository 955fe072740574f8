/*
 * Immutable set of options for a video command: the scene that triggered it plus three flags.
 * Every field has a default, so callers pass only what differs.
 */
package com.bytedance.ep.m_video_lesson.video

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CommandParams(
    private val triggerScene: CommandScene = CommandScene.OTHER_SCENE,
    private val replayMask: Boolean = false,
    val clickRecommendInFullScreen: Boolean = false,
    private val closeBottomPanelViewInPortraitScreen: Boolean = false
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
