/*
 * Enum of six receive states. Gson serializes each one under its annotated name "0" through "5",
 * which matches value. The constants are declared in value order, so each ordinal equals its
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.operator_present

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReceivePresentFailedReason(@JvmField val value: Int) {
  @SerializedName(value = "0")
  WaitReceive(0),

  @SerializedName(value = "1")
  Received(1),

  @SerializedName(value = "2")
  Expired(2),

  @SerializedName(value = "3")
  Removed(3),

  @SerializedName(value = "4")
  Purchased(4),

  @SerializedName(value = "5")
  HasReceivedOne(5);
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }
}
