/*
 * Enumerates payment states 0 to 5. Gson maps each SerializedName string, such as "4" for
 * Refunding, to its constant, and value repeats that integer.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PayStatus constructor(@JvmField val value: Int) {
  @SerializedName("0")
  Reserve(0),
  @SerializedName("1")
  WaitToPay(1),
  @SerializedName("2")
  Success(2),
  @SerializedName("3")
  Closed(3),
  @SerializedName("4")
  Refunding(4),
  @SerializedName("5")
  Refunded(5);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
