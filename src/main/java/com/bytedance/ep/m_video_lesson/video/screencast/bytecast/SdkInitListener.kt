/*
 * Bridges the SDK's init callbacks to a suspended coroutine. Success resumes it with the given
 * source, and failure resumes it with a failed Result, so the caller gets a Result instead of a
 * thrown exception.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.config.IInitListener
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.ss.cast.source.api.CastSource
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SdkInitListener(
    private val continuation:
    CancellableContinuation<Result<CastSource>>,
    private val source: CastSource
) : IInitListener {

    override fun onSuccess() {
        ByteCastLogger.info("ByteCastHelper#initialize: ByteCast initialize success!")
        continuation.resume(Result.success(source))
    }

    override fun onFail(code: Int, message: String?, e: Exception?) {
        // When the SDK passes no exception, one is built from the code and message; for example,
        // code 3 with a null message gives "init failed! error code = 3, msg: null".
        val error = e ?: IllegalStateException("init failed! error code = $code, msg: $message")
        ByteCastLogger.error(
            "ByteCastHelper#initialize: ByteCast initialize failed!, code: $code, error message: $message",
            error
        )
        continuation.resume(Result.failure(error))
    }
}
