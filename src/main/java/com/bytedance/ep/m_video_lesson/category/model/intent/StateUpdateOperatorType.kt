/*
 * Lists the two kinds of change a course-state update can make: clearing the state or updating it.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.hotfix.base.ChangeQuickRedirect

/// 更新状态
enum class StateUpdateOperatorType {
    // 清空
    Clear,
    // 更新
    Update;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
