/*
 * Immutable pair of name and id strings; as a data class it gets value-based equals, hashCode,
 * toString and copy.
 */
package com.bytedance.ep.m_video_lesson.video.layer.feedback

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class VideoFeedbackItem(val name: String, val id: String) {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

}
