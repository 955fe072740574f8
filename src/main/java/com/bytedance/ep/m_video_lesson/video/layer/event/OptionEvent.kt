/*
 * Picks OPTION_ON or OPTION_OFF from the flag and passes the optional volume parameters on as the
 * event parameter.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

class OptionEvent(on: Boolean, params: VolumeChangeParams?) : BaseEvent(if (on) PlayerEvent.OPTION_ON else PlayerEvent.OPTION_OFF, params)
