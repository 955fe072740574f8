/*
 * Holds a course's learning progress as Gson decodes it from JSON. It covers an upcoming live
 * lesson, given by string id and title, and the last studied video lesson with its title, progress
 * value, progress type and Video. It also carries a room status, a lesson number and an overall
 * progress value. As in the other models, each overridden member first asks PatchProxy.proxy and
 * returns the proxy's result whenever isSupported is true.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseLearningProgressInfo(
    @JvmField
    @SerializedName("comming_live_lesson_id_str")
    var commingLiveLessonIdStr: String? = null,
    @JvmField
    @SerializedName("live_lesson_title")
    var liveLessonTitle: String? = null,
    @JvmField
    @SerializedName("room_status")
    var roomStatus: Int = 0,
    @JvmField
    @SerializedName("last_study_video_lesson_id_str")
    var lastStudyVideoLessonIdStr: String? = null,
    @JvmField
    @SerializedName("video_lesson_title")
    var videoLessonTitle: String? = null,
    @JvmField
    @SerializedName("video_lesson_progress")
    var videoLessonProgress: Long = 0,
    @JvmField
    @SerializedName("video_lesson_progress_type")
    var videoLessonProgressType: Int = 0,
    @JvmField
    @SerializedName("lesson_video")
    var lessonVideo: Video? = null,
    @JvmField
    @SerializedName("lesson_number")
    var lessonNumber: Int = 0,
    @JvmField
    @SerializedName("progress")
    var progress: Long = 0
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * Static and null until set; every PatchProxy.proxy call in this class receives it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28127)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        // Compares all ten fields in declaration order and stops at the first mismatch; a null or
        // foreign type fails here, so the assertion below cannot throw.
        if (other !is CourseLearningProgressInfo) return false
        val objTyped = other as CourseLearningProgressInfo?
        if (this.commingLiveLessonIdStr != objTyped!!.commingLiveLessonIdStr) return false
        if (this.liveLessonTitle != objTyped.liveLessonTitle) return false
        if (this.roomStatus != objTyped.roomStatus) return false
        if (this.lastStudyVideoLessonIdStr != objTyped.lastStudyVideoLessonIdStr) return false
        if (this.videoLessonTitle != objTyped.videoLessonTitle) return false
        if (this.videoLessonProgress != objTyped.videoLessonProgress) return false
        if (this.videoLessonProgressType != objTyped.videoLessonProgressType) return false
        // Delegates to Video's equals; two null videos are equal.
        if (this.lessonVideo != objTyped.lessonVideo) return false
        if (this.lessonNumber != objTyped.lessonNumber) return false
        if (this.progress != objTyped.progress) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28126)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // With every field at its default, each step adds 0 and the hash is 0. Setting only
        // progress to 7 gives 7, because it is folded in last, while setting only lessonNumber to
        // 2 gives 31 * 2 = 62.
        var result = commingLiveLessonIdStr?.hashCode() ?: 0
        result = 31 * result + (liveLessonTitle?.hashCode() ?: 0)
        result = 31 * result + roomStatus
        result = 31 * result + (lastStudyVideoLessonIdStr?.hashCode() ?: 0)
        result = 31 * result + (videoLessonTitle?.hashCode() ?: 0)
        result = 31 * result + videoLessonProgress.hashCode()
        result = 31 * result + videoLessonProgressType
        result = 31 * result + (lessonVideo?.hashCode() ?: 0)
        result = 31 * result + lessonNumber
        result = 31 * result + progress.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28129)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        // Nulls print as the word null, and lessonVideo prints through Video's toString.
        val sb = StringBuilder()
        sb.append("CourseLearningProgressInfo(commingLiveLessonIdStr=").append(this.commingLiveLessonIdStr)
        sb.append(", liveLessonTitle=").append(this.liveLessonTitle)
        sb.append(", roomStatus=").append(this.roomStatus)
        sb.append(", lastStudyVideoLessonIdStr=").append(this.lastStudyVideoLessonIdStr)
        sb.append(", videoLessonTitle=").append(this.videoLessonTitle)
        sb.append(", videoLessonProgress=").append(this.videoLessonProgress)
        sb.append(", videoLessonProgressType=").append(this.videoLessonProgressType)
        sb.append(", lessonVideo=").append(this.lessonVideo)
        sb.append(", lessonNumber=").append(this.lessonNumber)
        sb.append(", progress=").append(this.progress)
        sb.append(")")
        return sb.toString()
    }
}
