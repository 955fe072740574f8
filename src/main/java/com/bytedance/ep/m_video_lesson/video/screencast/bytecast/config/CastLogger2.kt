/*
 * Adapts two logger interfaces onto ByteCastLogger, so one object can be handed to more than one
 * casting SDK. Each callback goes to the ByteCastLogger level of the same name and merges tag and
 * message into one string, with an empty string in place of any null.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.api.ILogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger

/**
 * 复用ByteCastLogger，提供其他子sdk复用
 * */
object CastLogger2 : ILogger, com.zaltatro.cast.proxy.ILogger {
    override fun onDebug(tag: String?, msg: String?) {
        ByteCastLogger.debug("tag: ${tag ?: ""}, msg: ${msg ?: ""}")
    }

    override fun onError(tag: String?, msg: String?) {
        ByteCastLogger.error("tag: ${tag ?: ""}, msg: ${msg ?: ""}")
    }

    override fun onInfo(tag: String?, msg: String?) {
        ByteCastLogger.info("tag: ${tag ?: ""}, msg: ${msg ?: ""}")
    }

    override fun onVerbose(tag: String?, msg: String?) {
        ByteCastLogger.verbose("tag: ${tag ?: ""}, msg: ${msg ?: ""}")
    }

    override fun onWarn(tag: String?, msg: String?) {
        ByteCastLogger.warn("tag: ${tag ?: ""}, msg: ${msg ?: ""}")
    }

    override fun onError(tag: String?, msg: String?, throwable: Throwable?) {
        // Only the throwable's message is logged, not its stack trace, and a null throwable or
        // message leaves an empty suffix.
        ByteCastLogger.error("tag: ${tag ?: ""}, msg: ${msg ?: ""}, throwable: ${throwable?.message ?: ""}")
    }

}
