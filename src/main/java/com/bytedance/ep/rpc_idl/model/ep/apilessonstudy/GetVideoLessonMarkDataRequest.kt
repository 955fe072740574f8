/*
 * Asks for the mark data of a video lesson, named by lesson id and vid.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetVideoLessonMarkDataRequest(
  @SerializedName("lesson_id")
  var lessonId: Long? = null,
  @SerializedName("vid")
  var vid: String? = null,
  @SerializedName("ignore_others_mark")
  var ignoreOthersMark: Boolean? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
}
