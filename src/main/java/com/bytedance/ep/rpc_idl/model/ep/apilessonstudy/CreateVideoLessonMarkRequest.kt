/*
 * Carries the fields for creating a mark on a video lesson; Gson reads and writes each property
 * under the key named in its SerializedName annotation.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so a caller sets only the ones it needs and the rest stay null.
 */
data class CreateVideoLessonMarkRequest(
    @JvmField
    @SerializedName("lesson_id")
    var lessonId: Long? = null,
    @JvmField
    @SerializedName("vid")
    var vid: String? = null,
    @JvmField
    @SerializedName("mark_type")
    var markType: Int? = null,
    @JvmField
    @SerializedName("content")
    var content: String? = null,
    @JvmField
    @SerializedName("mark_time")
    var markTime: Long? = null,
    @JvmField
    @SerializedName("user_id")
    var userId: Long? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,
) : Serializable {
  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
