package com.bytedance.ep.m_video_lesson.video.layer.event

/** Where a mark was opened from: a [MarkTriggerEvent]'s trigger. */
object MarkTriggerScene {
    /** The mark's tips bubble over the seek bar. */
    const val TIPS = "tips"
}
