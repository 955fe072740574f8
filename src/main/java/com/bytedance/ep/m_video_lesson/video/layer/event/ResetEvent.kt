/*
 * Declares a distinct PositionEvent subtype that adds no fields or behavior of its own.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.PositionEvent

class ResetEvent : PositionEvent()
