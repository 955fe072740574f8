/*
 * Holds one course's learning progress as Gson decodes it from JSON: the upcoming live lesson and
 * the last studied video lesson, each identified both as a Long and as a string, plus room status,
 * title, progress values and a Video. Gson fills the public fields through the @SerializedName
 * keys, and the class is also Java-Serializable. Every overridden member first passes the call to
 * PatchProxy.proxy with changeQuickRedirect. When the returned proxy reports isSupported, the
 * member returns that result instead of running its own body.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseLearningProgress(
    @JvmField
    @SerializedName("type")
    var type: Int = 0,
    @JvmField
    @SerializedName("description")
    var description: String? = null,
    @JvmField
    @SerializedName("room_status")
    var roomStatus: Int = 0,
    @JvmField
    @SerializedName("comming_live_lesson_id")
    var commingLiveLessonId: Long = 0,
    @JvmField
    @SerializedName("last_study_video_lesson_id")
    var lastStudyVideoLessonId: Long = 0,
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
    @SerializedName("comming_live_lesson_id_str")
    var commingLiveLessonIdStr: String? = null,
    @JvmField
    @SerializedName("last_study_video_lesson_id_str")
    var lastStudyVideoLessonIdStr: String? = null
) : Serializable {
    companion object {
        /**
         * Kept fixed so serialized instances carry the same class version across rebuilds.
         */
        private const val serialVersionUID: Long = 1L
        /**
         * Shared by all instances and passed to each PatchProxy.proxy call below; it starts as
         * null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28121)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        // A null or any other class is rejected here, so the cast and the non-null assertion just
        // below cannot fail.
        if (other !is CourseLearningProgress) return false
        val objTyped = other as CourseLearningProgress?
        if (this.type != objTyped!!.type) return false
        if (this.description != objTyped.description) return false
        if (this.roomStatus != objTyped.roomStatus) return false
        if (this.commingLiveLessonId != objTyped.commingLiveLessonId) return false
        if (this.lastStudyVideoLessonId != objTyped.lastStudyVideoLessonId) return false
        if (this.videoLessonTitle != objTyped.videoLessonTitle) return false
        if (this.videoLessonProgress != objTyped.videoLessonProgress) return false
        if (this.videoLessonProgressType != objTyped.videoLessonProgressType) return false
        // lessonVideo is compared with Video's own equals, and two nulls count as equal.
        if (this.lessonVideo != objTyped.lessonVideo) return false
        if (this.commingLiveLessonIdStr != objTyped.commingLiveLessonIdStr) return false
        if (this.lastStudyVideoLessonIdStr != objTyped.lastStudyVideoLessonIdStr) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28120)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // Folds in the same eleven fields that equals compares, multiplying by 31 at each step
        // with silent Int overflow; null fields add 0.
        var result = type
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + roomStatus
        // Long.hashCode XORs the upper and lower 32 bits, so an id of 5 adds 5 while 4294967296
        // adds 1.
        result = 31 * result + commingLiveLessonId.hashCode()
        result = 31 * result + lastStudyVideoLessonId.hashCode()
        result = 31 * result + (videoLessonTitle?.hashCode() ?: 0)
        result = 31 * result + videoLessonProgress.hashCode()
        result = 31 * result + videoLessonProgressType
        result = 31 * result + (lessonVideo?.hashCode() ?: 0)
        result = 31 * result + (commingLiveLessonIdStr?.hashCode() ?: 0)
        result = 31 * result + (lastStudyVideoLessonIdStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28124)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        // Null strings and a null lessonVideo print as the word null; a non-null lessonVideo
        // prints through Video's toString.
        val sb = StringBuilder()
        sb.append("CourseLearningProgress(type=").append(this.type)
        sb.append(", description=").append(this.description)
        sb.append(", roomStatus=").append(this.roomStatus)
        sb.append(", commingLiveLessonId=").append(this.commingLiveLessonId)
        sb.append(", lastStudyVideoLessonId=").append(this.lastStudyVideoLessonId)
        sb.append(", videoLessonTitle=").append(this.videoLessonTitle)
        sb.append(", videoLessonProgress=").append(this.videoLessonProgress)
        sb.append(", videoLessonProgressType=").append(this.videoLessonProgressType)
        sb.append(", lessonVideo=").append(this.lessonVideo)
        sb.append(", commingLiveLessonIdStr=").append(this.commingLiveLessonIdStr)
        sb.append(", lastStudyVideoLessonIdStr=").append(this.lastStudyVideoLessonIdStr)
        sb.append(")")
        return sb.toString()
    }
}
