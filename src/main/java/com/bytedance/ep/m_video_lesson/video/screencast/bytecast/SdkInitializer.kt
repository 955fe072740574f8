package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.config.Config
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.WeakInitListener
import com.bytedance.ep.utils.AppHolder
import com.ss.cast.source.api.CastSource
import kotlinx.coroutines.suspendCancellableCoroutine

object SdkInitializer {

    suspend fun initialize(
        source: CastSource,
        config: Config,
    ): Result<CastSource> = suspendCancellableCoroutine { continuation ->
        // Cancel any pending initialisation before starting a new one
        ByteCastHelper.getHostStatus()?.release()
        ByteCastHelper.setStatusCallback(null)
        val listener = SdkInitListener(continuation, source)
        val holder = WeakInitListener(listener)
        // Stored before source.init is called, so a release from a later initialize reaches this
        // holder.
        ByteCastHelper.setStatusCallback(holder)
        source.init(
            AppHolder.application,
            config,
            holder
        )
    }
}
