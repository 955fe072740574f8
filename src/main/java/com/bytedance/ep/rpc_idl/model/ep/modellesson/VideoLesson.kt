/*
 * Gson model of one lesson record with ids both as Long and as text, and nested Video,
 * VideoLessonHistory, VideoLessonExtra and Subject objects; nothing keeps each Long id and its
 * text twin in sync.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson uses it, and
 * keys missing from the JSON keep these defaults, such as 0 for playAuthType. The JSON key
 * course_title feeds parentCourseTitle.
 */
data class VideoLesson(
  @JvmField
  @SerializedName("lesson_id")
  var lessonId: Long = 0,
  @JvmField
  @SerializedName("lesson_id_str")
  var lessonIdStr: String? = null,
  @JvmField
  @SerializedName("version")
  var version: Int = 0,
  @JvmField
  @SerializedName("pack_level")
  var packLevel: Int = 0,
  @JvmField
  @SerializedName("title")
  var title: String? = null,
  @JvmField
  @SerializedName("video")
  var video: Video? = null,
  @JvmField
  @SerializedName("trial_type")
  var trialType: Int = 0,
  @JvmField
  @SerializedName("history")
  var history: VideoLessonHistory? = null,
  @JvmField
  @SerializedName("play_auth_type")
  var playAuthType: Int = 0,
  @JvmField
  @SerializedName("is_k12")
  var isK12: Boolean = false,
  @JvmField
  @SerializedName("teacher_id")
  var teacherId: Long = 0,
  @JvmField
  @SerializedName("teacher_id_str")
  var teacherIdStr: String? = null,
  @JvmField
  @SerializedName("parent_course_id")
  var parentCourseId: Long = 0,
  @JvmField
  @SerializedName("course_title")
  var parentCourseTitle: String? = null,
  @JvmField
  @SerializedName("subjects")
  var subjects: List<Subject>? = null,
  @JvmField
  @SerializedName("parent_course_id_str")
  var parentCourseIdStr: String? = null,
  @JvmField
  @SerializedName("parent_course_version")
  var parentCourseVersion: Int = 0,
  @JvmField
  @SerializedName("extra")
  var extra: VideoLessonExtra? = null,
  @JvmField
  @SerializedName("lesson_number")
  var lessonNumber: Int = 0,
  @JvmField
  @SerializedName("labels")
  var labels: List<String>? = null
): Serializable {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * A private const in the companion becomes a static field of VideoLesson, which is where Java
     * serialization looks for it. Any non-null nested object must also be Serializable, or writing
     * fails.
     */
    private const val serialVersionUID: Long = 1L
  }
}
