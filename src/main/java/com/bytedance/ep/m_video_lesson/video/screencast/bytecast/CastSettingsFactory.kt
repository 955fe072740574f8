/*
 * Creates a new CastSettings with its default constructor on every call.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastSettings

internal object CastSettingsFactory : () -> CastSettings {
    override fun invoke(): CastSettings { return CastSettings() }
}
