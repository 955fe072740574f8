/*
 * Carries a Mark with an optional wrapper, flags and trigger text. Every field except mark has a
 * default. eventType defaults to MARK_TRIGGER and sets the BaseEvent type, so this class can also
 * be sent under other event ids.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import com.ss.android.videoshop.event.BaseEvent

class MarkTriggerEvent(
        val mark: Mark?,
        val wrapper: VideoLessonMarkWrapper? = null,
        val expanded: Boolean = false,
        val visible: Boolean = false,
        val trigger: String = "",
        val enabled: Boolean = false,
        private var eventType: Int = PlayerEvent.MARK_TRIGGER
) : BaseEvent(eventType)
