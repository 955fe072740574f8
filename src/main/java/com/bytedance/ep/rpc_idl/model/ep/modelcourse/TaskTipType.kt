/*
 * Lists three task tip kinds (uncompleted preview, uncompleted homework, next live lesson), which
 * Gson maps to the strings "1" to "3", matching value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class TaskTipType(
  @JvmField val value: kotlin.Int
) {
  @SerializedName("1")
  UncompletedPreview(1),
  @SerializedName("2")
  UncompletedHomework(2),
  @SerializedName("3")
  NextLiveLesson(3);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
