/*
 * Lists three states whose Int value equals the number Gson reads and writes as text, so Buyed is
 * stored as "3" and carries 3.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LiveAuthType(@JvmField val value: Int) {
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
