/*
 * Holds a coupon-list reply: a best-discount flag, the chosen coupon ids, and the available and
 * unavailable coupon entries, each read from its SerializedName key. The fields default to false
 * or null. Its equals, hashCode and toString run the same PatchProxy check as the request types
 * before falling back to their own field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.BuyRenderCouponFormat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponListResponse(
  @JvmField
  @SerializedName("is_best_discount")
  var isBestDiscount: Boolean = false,
  @JvmField
  @SerializedName("best_coupon_ids")
  var bestCouponIds: List<Long>? = null,
  @JvmField
  @SerializedName("available_coupon_list")
  var availableCouponList: List<BuyRenderCouponFormat>? = null,
  @JvmField
  @SerializedName("unavailable_coupon_list")
  var unavailableCouponList: List<BuyRenderCouponFormat>? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26919)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is GetCouponListResponse) return false

    if (isBestDiscount != other.isBestDiscount) return false
    // Lists match only when they hold equal elements in the same order, per List equality, and a
    // null list never equals an empty one.
    if (bestCouponIds != other.bestCouponIds) return false
    if (availableCouponList != other.availableCouponList) return false
    if (unavailableCouponList != other.unavailableCouponList) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26918)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // The flag seeds the hash as 1 or 0, so with the flag true and every list null the result is
    // 1*31*31*31 = 29791.
    var result = if (isBestDiscount) 1 else 0
    result = 31 * result + bestCouponIds.hashCode()
    result = 31 * result + availableCouponList.hashCode()
    result = 31 * result + unavailableCouponList.hashCode()
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26922)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "GetCouponListResponse(isBestDiscount=$isBestDiscount, bestCouponIds=$bestCouponIds, " +
      "availableCouponList=$availableCouponList, unavailableCouponList=$unavailableCouponList)"
  }

  companion object {
    /**
     * This is the serialization stamp; altering it breaks reading previously serialized instances.
     */
    private const val serialVersionUID = 1L
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
