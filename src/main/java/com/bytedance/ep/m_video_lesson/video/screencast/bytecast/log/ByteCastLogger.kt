package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log

/**
 * The cast feature's log, written from its callers: each level goes to [ByteScreenCastLogger]
 * under its tag; [log] writes at info level, and [logger] is that log itself for callers that
 * name it.
 */
object ByteCastLogger {
    val logger: ByteScreenCastLogger
        get() = ByteScreenCastLogger

    fun verbose(msg: String) = ByteScreenCastLogger.verbose(msg)

    fun debug(msg: String) = ByteScreenCastLogger.debug(msg)

    fun info(msg: String) = ByteScreenCastLogger.info(msg)

    fun log(msg: String) = ByteScreenCastLogger.info(msg)

    fun warn(msg: String) = ByteScreenCastLogger.warn(msg)

    fun error(msg: String) = ByteScreenCastLogger.error(msg)

    fun error(msg: String, throwable: Throwable) = ByteScreenCastLogger.error(msg, throwable)
}
