/*
 * Has the same three constants and numbers as LiveAuthType; VideoLesson keeps play_auth_type as a
 * plain Int that matches these values.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PlayAuthType(@JvmField val value: Int) {
  @SerializedName("1")
  NoBuy(1),
  @SerializedName("2")
  CanTrail(2),
  @SerializedName("3")
  Buyed(3);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
