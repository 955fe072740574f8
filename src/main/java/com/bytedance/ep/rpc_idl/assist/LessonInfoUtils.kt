/*
 * Answers questions about a LessonInfo: its play authorisation, course type, video orientation and
 * playback progress, plus a flat map of its fields for analytics. The two authorisation checks
 * accept null and feed isPlayAuthorized, which is true for bought or trial lessons. isEqualLesson
 * swaps the video field in and out of the lesson it is given, so the value of info.video is
 * changed for the length of the call.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import kotlin.math.max
import kotlin.math.min

object LessonInfoUtils {

    /**
     * A null lesson yields null on the left side, which never equals the enum value, so the result
     * is false.
     */
    @JvmStatic
    fun isTrialAuth(info: LessonInfo?): Boolean =
        info?.playAuthType == PlayAuthType.CanTrail.value

    @JvmStatic
    fun isBoughtAuth(info: LessonInfo?): Boolean =
        info?.playAuthType == PlayAuthType.Buyed.value

    @JvmStatic
    fun isVideoCourse(info: LessonInfo): Boolean =
        info.courseType == CourseType.VideoCourse.value

    @JvmStatic
    fun isLandscape(info: LessonInfo): Boolean {
        val video = info.video ?: return false
        // A square video counts as landscape, and a lesson with no video counts as portrait.
        return video.width >= video.height
    }

    @JvmStatic
    fun isPlayAuthorized(info: LessonInfo?): Boolean =
        isBoughtAuth(info) || isTrialAuth(info)

    @JvmStatic
    fun getPlayProgress(info: LessonInfo): Double {
        val history = info.history ?: return 0.0
        val video = info.video ?: return 0.0
        // Guards the division below against a zero duration, which would otherwise give infinity
        // or NaN.
        if (video.duration == 0.0) return 0.0
        // The ratio is clamped to 0..1. For example, lastPlayTime 30 against duration 120 gives
        // 0.25, and lastPlayTime 150 gives 1.25, which is capped at 1.0.
        return min(max(0.0, history.lastPlayTime.toFloat() / video.duration), 1.0)
    }

    @JvmStatic
    fun toAnalyticsParams(info: LessonInfo): Map<String, Any?> =
        mapOf(
            "course_name" to info.courseTitle,
            "course_id" to info.courseIdStr,
            "lesson_name" to info.title,
            "lesson_id" to info.lessonIdStr,
            "lesson_serial_number" to info.lessonNumber,
            "lesson_type" to info.lessonType,
            "enable_water_mark" to info.enableWatermark,
            "enable_anti_theater_rip" to info.enableAntiTheaterRip,
            "enable_copyright_statement" to info.enableCopyrightStatement,
            "enable_screen_prohibited" to info.enableScreenProhibited,
            "org_name" to info.orgName,
            "belong_to_unit" to info.unitId,
            "trail_type" to info.trialType,
            "play_auth_type" to info.playAuthType
        )

    // compares every field but the video with equals, then the videos with isSameVideo
    @JvmStatic
    fun isEqualLesson(info: LessonInfo, o: Any?): Boolean {
        if (info === o) return true
        if (o == null || info::class.java != o::class.java) return false
        // Smart-casts o so that its video can be read. The class check above guarantees the cast
        // succeeds.
        o as LessonInfo
        val video = info.video
        // Copies o's video into info so that the equals call below ignores video differences. The
        // original video must be restored on both the false path and the true path.
        info.video = o.video
        if (info != o) {
            info.video = video
            return false
        }
        info.video = video
        // Video equality is decided by isSameVideo, not by equals.
        if (info.video == null && o.video != null) return false
        // When both videos are non-null or only o's is null, the decision is left to isSameVideo
        // on info's video.
        return info.video == null || info.video!!.isSameVideo(o.video)
    }
}
