/*
 * Wraps a Boolean as the parameter of a BOOLEAN_CHANGED player event.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

class BooleanEvent(on: Boolean) : BaseEvent(PlayerEvent.BOOLEAN_CHANGED, on)
