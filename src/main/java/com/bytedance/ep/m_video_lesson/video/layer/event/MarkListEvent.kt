/*
 * Carries a possibly null list of Mark items on a MARK_LIST player event.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.ss.android.videoshop.event.BaseEvent

class MarkListEvent(val marks: List<Mark>?) : BaseEvent(PlayerEvent.MARK_LIST)
