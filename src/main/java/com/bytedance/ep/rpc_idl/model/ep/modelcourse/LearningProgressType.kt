/*
 * Names the two learning-progress kinds, live and video lessons, which Gson maps to the strings
 * "1" and "2", matching value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LearningProgressType(
  @JvmField val value: kotlin.Int
) {
  /**
   * 直播课
   */
  @SerializedName("1")
  LiveLesson(1),
  /**
   * 视频课
   */
  @SerializedName("2")
  VideoLesson(2);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
