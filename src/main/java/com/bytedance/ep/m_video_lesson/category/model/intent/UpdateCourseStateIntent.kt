/*
 * Carries one change to the course state. op says whether to clear or update, and state holds the
 * VideoCourseState to apply, which may be null.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.hotfix.base.ChangeQuickRedirect

/// 更新状态
data class UpdateCourseStateIntent(
    val op: StateUpdateOperatorType,
    val state: VideoCourseState?
) : ILessonIntent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
