/*
 * Names two discount price kinds, coupon and hand, which Gson maps to the strings "1" and "2",
 * matching value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DiscountPriceType(
  @JvmField val value: kotlin.Int
) {
  @SerializedName("1")
  Coupon(1),
  @SerializedName("2")
  Hand(2);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
