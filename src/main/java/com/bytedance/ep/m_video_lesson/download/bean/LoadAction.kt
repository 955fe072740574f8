/*
 * Names the three load kinds a LessonsLoadInfo records in its loadAction field.
 */
package com.bytedance.ep.m_video_lesson.download.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LoadAction {
    REFRESH,
    FORWARD,
    BACKWARD;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
