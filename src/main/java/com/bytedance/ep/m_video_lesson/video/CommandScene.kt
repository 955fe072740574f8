/*
 * Lists the two scenes a video command can come from: screen casting, or any other scene.
 */
package com.bytedance.ep.m_video_lesson.video

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class CommandScene {
    SCREEN_CAST_SCENE,
    OTHER_SCENE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
