/*
 * Holds one lesson's download record at one resolution: course and lesson ids, the lesson data,
 * the VideoModel, byte counts and play progress. Construction runs update() with no arguments, so
 * lessonStatus and selected always start as LessonStatus.Normal.value and false, and the durations
 * are re-read from lesson when it is non-null. Later update calls merge non-null fields in place,
 * while duplicate builds a new record that passes through the same init. Only courseId, lessonId
 * and resolution define equality, and the course-wide counts come from the downloader
 * LessonDownloadManager returns for this record.
 */
package com.bytedance.ep.m_video_lesson.download.bean

import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

data class LessonDownloadInfo(
        val courseId: Long,
        val lessonId: Long,
        var lesson: LessonInfo? = null,
        var lessonNum: Int?,
        var lessonTitle: String?,
        var videoModel: VideoModel,
        var resolution: Resolution,
        var totalDuration: Double = 0.0,
        var playedDuration: Int = 0,
        var receivedSize: Long = 0,
        var totalSize: Long = 0,
        var createTime: Long,
        var lessonStatus: Int,
        var selected: Boolean = false
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /** A mark the download manager sets on a record while it merges it; cleared after. */
    var tag: Any? = null

    /** Whether the list row of this record is slid open on its delete button; kept across rebinding. */
    var isSlidable: Boolean = false

    /**
     * Stores the row's open or closed slide state; hasDeleteButton reports the same flag back.
     */
    fun saveItemStatus(slidOpen: Boolean) {
        isSlidable = slidOpen
    }

    fun hasDeleteButton(): Boolean = isSlidable

    /** Lessons of this record's course downloaded to the end, and all its lessons in the download list. */
    fun completedCount(): Int = LessonDownloadManager.getLessonDownloader(this)?.finishedInfoMap?.size ?: 0

    /**
     * Both counts fall back to 0 when getLessonDownloader returns null or its map or list is null,
     * and each call looks the downloader up again.
     */
    fun totalCount(): Int = LessonDownloadManager.getLessonDownloader(this)?.lessonInfos?.size ?: 0

    /**
     * Percent watched, truncated by integer division, and 0 when totalDuration is 0 or below. For
     * example, playedDuration 50 with totalDuration 200.9 gives 50 * 100 / 200 = 25, since toInt
     * drops the fraction.
     */
    val progressPercent: Int
        get() = if (totalDuration <= 0) 0
        else playedDuration * 100 / totalDuration.toInt()

    /**
     * Copies every constructor field into a new record, sharing lesson, videoModel and resolution
     * by reference; tag and isSlidable are not carried over. Because the new record's init calls
     * update(), its lessonStatus and selected come back as Normal and false.
     */
    fun duplicate(): LessonDownloadInfo {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18849
        )
        if (result.isSupported) {
            return result.result as LessonDownloadInfo
        }
        return LessonDownloadInfo(
                courseId,
                lessonId,
                lesson,
                lessonNum,
                lessonTitle,
                videoModel,
                resolution,
                totalDuration,
                playedDuration,
                receivedSize,
                totalSize,
                createTime,
                lessonStatus,
                selected
        )
    }

    /**
     * Merges the arguments into this record and returns it; a null argument keeps the current
     * value. status and selected have non-null defaults, so every call overwrites them; for
     * example, update(totalSize = 1024) also resets lessonStatus to Normal and selected to false.
     */
    fun update(
        lesson: LessonInfo? = null,
        lessonNum: Int? = null,
        lessonTitle: String? = null,
        resolution: Resolution? = null,
        receivedSize: Long? = null,
        totalSize: Long? = null,
        createTime: Long? = null,
        status: Int = LessonStatus.Normal.value,
        selected: Boolean = false
    ): LessonDownloadInfo {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(
                    lesson,
                    lessonNum,
                    lessonTitle,
                    resolution,
                    receivedSize,
                    totalSize,
                    createTime,
                    status,
                    selected
                ), this, changeQuickRedirect, false, 18847
        )
        // When PatchProxy.proxy reports isSupported, its result is returned and no field is
        // changed.
        if (result.isSupported) {
            return result.result as LessonDownloadInfo
        }
        return apply {
            this.lesson = lesson ?: this.lesson
            this.lessonNum = lessonNum ?: this.lessonNum
            this.lessonTitle = lessonTitle ?: this.lessonTitle
            this.resolution = resolution ?: this.resolution
            this.receivedSize = receivedSize ?: this.receivedSize
            this.totalSize = totalSize ?: this.totalSize
            this.createTime = createTime ?: this.createTime
            this.lessonStatus = status
            this.selected = selected
            // Durations are refreshed only when lesson is non-null: a missing video duration gives
            // 0.0 and a missing last play time gives 0. Otherwise the current totalDuration and
            // playedDuration stay.
            this.lesson?.also { lessonInfo ->
                totalDuration = lessonInfo.video?.duration ?: 0.0
                playedDuration = lessonInfo.history?.lastPlayTime?.toInt() ?: 0
            }
        }
    }

    // 创建时根据课时信息重新计算时长，状态和选中态恢复为默认值
    init {
        update()
    }

    /**
     * Two records match when course, lesson and resolution match, whatever their progress, sizes
     * or status. A set or map keyed by these records therefore holds one entry per lesson and
     * resolution. The javaClass check turns a null or different-class argument into false.
     */
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(other),
                this, changeQuickRedirect, false, 18845
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LessonDownloadInfo

        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        if (resolution != other.resolution) return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18843
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Uses the same three fields as equals so equal records hash alike; each step multiplies
        // by 31 and adds the next field's hash.
        var hash = courseId.hashCode()
        hash = 31 * hash + lessonId.hashCode()
        hash = 31 * hash + resolution.hashCode()
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18846
        )
        if (result.isSupported) {
            return result.result as String
        }
        // lessonStatus, selected, tag and isSlidable are left out of this text.
        return "LessonDownloadInfo(courseId=$courseId, lessonId=$lessonId, " +
                "lesson=$lesson, lessonNum=$lessonNum, " +
                "lessonTitle=$lessonTitle, videoModel=$videoModel, " +
                "resolution=$resolution, totalDuration=$totalDuration, " +
                "playedDuration=$playedDuration, receivedSize=$receivedSize, " +
                "totalSize=$totalSize, createTime=$createTime)"
    }
}
