/*
 * Lists a video lesson's progress states (not started, learning, finished), which Gson maps to the
 * strings "1" to "3", matching value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class VideoLessonProgressType(
  @JvmField val value: kotlin.Int
) {
  @SerializedName("1")
  UnStart(1),
  @SerializedName("2")
  Learning(2),
  @SerializedName("3")
  Finished(3);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
