/*
 * Picks PROGRESS_ON or PROGRESS_OFF from the flag and passes the optional ProgressParam on as the
 * event parameter.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

class ProgressEvent(on: Boolean, params: ProgressParam?) : BaseEvent(if (on) PlayerEvent.PROGRESS_ON else PlayerEvent.PROGRESS_OFF, params)
