/*
 * Picks SWITCH_ON or SWITCH_OFF from the flag and passes the optional volume parameters on as the
 * event parameter.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

class SwitchEvent(on: Boolean, params: VolumeChangeParams?) : BaseEvent(if (on) PlayerEvent.SWITCH_ON else PlayerEvent.SWITCH_OFF, params)
