/*
 * Builds a JSON snapshot for offline playback, or null when the player's current play entity is
 * missing or not marked offline. It reaches the entity through the player's context, then looks up
 * the stored download task by course, lesson and offline resolution via LessonDownloadManager. It
 * combines that task with the downloaded video file info, both logger extras and the player's
 * playing flag.
 */
@file:JvmName("PlaybackInfoBuilder")

package com.bytedance.ep.m_video_lesson.download.constant

import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.offlineResolution
import com.bytedance.ep.m_video.entity.isOffline
import com.bytedance.ep.m_video.entity.lessonLoggerExtra
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.uikit.base.toJson
import com.ss.android.videoshop.api.o
import org.json.JSONObject

suspend fun buildPlaybackInfo(player: o): JSONObject? {
    // A null context or entity at either step ends the build with null.
    val context = player.u() ?: return null
    val playEntity = context.q() ?: return null

    if (!playEntity.isOffline) return null

    val courseId = playEntity.courseId
    val lessonId = playEntity.lessonId

    val resolution = playEntity.offlineResolution
    // With no offline resolution or no matching task, an empty object is used, so
    // download_task_info is always present.
    val taskJson = (if (resolution != null) {
        LessonDownloadManager.getLessonDownloadInfoByResolution(courseId, lessonId, resolution)
            ?.let { LessonDownloadManager.toTaskJson(it) }
    } else {
        null
    }) ?: JSONObject()

    val videoFileJson = LessonDownloadManager.acquireDownloadVideoFileInfos(playEntity.videoModel)
    val videoCommonExtraJson = playEntity.videoLoggerExtra?.toJson() ?: JSONObject()
    val lessonCommonExtraJson = playEntity.lessonLoggerExtra?.toJson() ?: JSONObject()
    // Each of the five keys is always written; missing extras become empty objects.
    return JSONObject().apply {
        put("is_playing", player.e())
        put("download_task_info", taskJson)
        put("offline_video_file_info", videoFileJson)
        put("video_common_extra", videoCommonExtraJson)
        put("lesson_common_extra", lessonCommonExtraJson)
    }
}
