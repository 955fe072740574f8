/*
 * Wraps the optional channel text from a VideoLesson's extra key and is Serializable, so a lesson
 * holding it can still be written.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoLessonExtra(
  @JvmField
  @SerializedName("channel")
  var channel: String? = null
): Serializable {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1L
  }
}
