/*
 * Supplies a new CastConfigStore on every call, built from the context that
 * ByteCastHelper.getContext returns.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastConfigStore

internal object CastConfigFactory : () -> CastConfigStore {
    override fun invoke(): CastConfigStore {
        return CastConfigStore(
            ByteCastHelper.getContext()
        )
    }
}
