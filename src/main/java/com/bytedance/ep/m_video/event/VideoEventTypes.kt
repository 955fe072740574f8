package com.bytedance.ep.m_video.event

import com.bytedance.ep.m_video.event.command.CommandIds

/**
 * The player's event types that the lesson's layers and loggers read: baseCode is the play-again
 * command that the retry tip dispatches (EventCommand), on which the duration logger replays.
 */
object VideoEventTypes {
    @JvmField
    val baseCode = CommandIds.baseCode
}
