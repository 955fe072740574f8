/*
 * Defines two relation states. Gson maps "2" and "5" to them, which are the same numbers as
 * Success and Refunded in PayStatus.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class StudentCourseRelation constructor(@JvmField val value: Int) {
  @SerializedName("2")
  Success(2),
  @SerializedName("5")
  Refunded(5);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
