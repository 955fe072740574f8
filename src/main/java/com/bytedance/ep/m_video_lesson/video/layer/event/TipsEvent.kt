/*
 * Sends a CharSequence, such as styled span text, as the parameter of a SHOW_TIPS event.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.ss.android.videoshop.event.BaseEvent

class TipsEvent(tips: CharSequence) : BaseEvent(PlayerEvent.SHOW_TIPS, tips)
