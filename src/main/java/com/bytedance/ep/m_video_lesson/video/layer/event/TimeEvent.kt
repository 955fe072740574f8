package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

/**
 * 广播当前时间
 */
class TimeEvent(val time: Long?) : BaseEvent(PlayerEvent.TIME_CHANGED)
