package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.config.Config
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.InitListenerHolder
import com.bytedance.ep.utils.AppHolder
import com.ss.cast.source.api.a_2
import kotlinx.coroutines.suspendCancellableCoroutine

object SdkInitializer {

    suspend fun initialize(
        source: a_2,
        config: Config,
    ): Result<a_2> = suspendCancellableCoroutine { continuation ->
        // Cancel any pending initialisation before starting a new one
        ByteCastHelper.hostStatus?.cancel()
        ByteCastHelper.hostStatus = null
        val listener = SdkInitListener(continuation, source)
        val holder = InitListenerHolder(listener)
        // Stored before source.a is called, so a cancel from a later initialize reaches this
        // holder.
        ByteCastHelper.hostStatus = holder
        source.a(
            AppHolder.application,
            config,
            holder
        )
    }
}
