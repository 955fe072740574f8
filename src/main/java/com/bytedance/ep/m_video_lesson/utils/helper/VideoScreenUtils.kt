/*
 * Works out whether lesson video is half-screen, portrait full-screen or landscape full-screen,
 * and pushes that status to the loggers. resolveScreenStatus derives it from the VideoContext.
 * resolveScreenStatusFromEvent uses the event's two flags, and applyScreenStatus takes the status
 * as given. All three call reportScreenStatus before returning, so the loggers match the returned
 * value. getScreenStatusDesc only computes the description and reports nothing.
 */
package com.bytedance.ep.m_video_lesson.utils.helper

import android.content.Context
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.entity.isPortraitVideo
import com.bytedance.ep.m_video_lesson.logger.CourseLessonLogger
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.logger.ScreenStatus
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.uikit.base.toJson
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.context.VideoContext
import org.json.JSONObject

fun getVideoContext(context: Context): VideoContext? {
    return VideoContext.a(context)
}

fun getVideoEngine(context: Context): o? {
    return getVideoContext(context)?.J()
}

fun resolveScreenStatus(context: VideoContext): ScreenStatus {
    val isFullScreen = context.f() || context.i()
    return if (!isFullScreen) {
        ScreenStatus.HALF_SCREEN
    } else {
        val isPortraitLayoutOnEnabled = context.q()?.t() == true
        if (isPortraitLayoutOnEnabled) {
            ScreenStatus.PORTRAIT_FULLSCREEN
        } else {
            ScreenStatus.LANDSCAPE_FULLSCREEN
        }
    }.also { status ->
        reportScreenStatus(context, status)
    }
}

fun resolveScreenStatusFromEvent(
    context: VideoContext,
    event: BooleanPairEvent
): ScreenStatus {
    return when {
        // The order of checks matters. Both flags true gives portrait, firstFlag alone gives
        // landscape, and firstFlag false gives half-screen whatever secondFlag is.
        event.firstFlag && event.secondFlag -> ScreenStatus.PORTRAIT_FULLSCREEN // 竖屏
        event.firstFlag -> ScreenStatus.LANDSCAPE_FULLSCREEN // 横屏
        else -> ScreenStatus.HALF_SCREEN // 半屏
    }.also { status ->
        reportScreenStatus(context, status)
    }
}

fun applyScreenStatus(context: VideoContext, screen: ScreenStatus): ScreenStatus {
    // Returns its argument unchanged; reporting is its only effect.
    return screen.also { reportScreenStatus(context, screen) }
}

fun getScreenStatusDesc(context: VideoContext): String {
    val isFullscreen = context.f()
    // Unlike the resolve functions, this only reads and reports nothing. It decides portrait from
    // the entity's isPortraitVideo.
    val status = if (!isFullscreen) {
        ScreenStatus.HALF_SCREEN
    } else {
        val entity = context.q()
        if (entity.isPortraitVideo) ScreenStatus.PORTRAIT_FULLSCREEN else ScreenStatus.LANDSCAPE_FULLSCREEN
    }
    return status.desc
}

/**
 * The same desc string goes to four targets: the entity's logger extra, LessonLogger, VideoLogger
 * and CourseLessonLogger. Each is skipped when its source is null.
 */
fun reportScreenStatus(context: VideoContext, screenStatus: ScreenStatus) {
    context.q()?.let { entity ->
        entity.videoLoggerExtra?.put("screen_status", screenStatus.desc)
    }
    LessonLogger.fromContext(context.a())?.putParam("screen_status", screenStatus.desc)
    VideoLogger.fromContext(context.a())?.updateVideoLoggerExtra("screen_status", screenStatus.desc)
    CourseLessonLogger.fromContext(context.a())?.updateScreenStatus(screenStatus)
}

fun getVideoLoggerExtraJson(context: Context): JSONObject {
    // Gives an empty JSONObject when there is no logger or extra, so callers never receive null.
    return VideoLogger.fromContext(context)?.videoLoggerExtra?.toJson() ?: JSONObject()
}
