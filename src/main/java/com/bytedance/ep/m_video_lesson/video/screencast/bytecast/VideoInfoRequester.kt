/*
 * Fetches cast-screen data for a lesson's video through CourseService, using the scan info's
 * videoId and lessonId. It returns null instead of throwing on any failure.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.VideoLessonCastScreenResponse
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.services.apm.api.EnsureManager

object VideoInfoRequester {

    suspend fun requestVideoInfo(info: ByteCastHost.ScanInfo): VideoLessonCastScreenResponse? {
        return kotlin.runCatching {
            ApiServiceFactory.createService(CourseService::class.java)
                .videoLessonCastScreen(info.videoId, info.lessonId)
                .a()?.e()?.data.also {
                    ByteCastLogger.info("ByteCastHelper#parseVideoInfo: request play video info success")
                }
        }.getOrElse {
            // Any thrown error is logged and reported, then mapped to null, so callers only need
            // to check for null.
            ByteCastLogger.error("ByteCastHelper#parseVideoInfo: request play video info failed with error.", it)
            EnsureManager.ensureNotReachHere(it)
            null
        }
    }
}
