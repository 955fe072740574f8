/*
 * Bundles four optional coupon parts (template, user record, relation info and statistics) into
 * one Gson-mapped Serializable value. Its equals, hashCode and toString each first offer the call
 * to PatchProxy through the shared static changeQuickRedirect. They run field-by-field logic only
 * when the proxy result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 优惠券
data class Coupon(
  // 模版信息
  @SerializedName("coupon_template") var couponTemplate: CouponTemplate? = null,
  // 用户信息
  @SerializedName("user_coupon") var userCoupon: UserCoupon? = null,
  // 相关性信息
  @SerializedName("coupon_relation") var couponRelation: CouponRelativeInfo? = null,
  // 优惠券统计信息
  @SerializedName("coupon_stat") var couponStat: CouponStat? = null,
) : Serializable {

  /**
   * A supported proxy answer takes priority even over the identity check below. Otherwise two
   * coupons are equal only when all four nested parts compare equal, and a null part matches only
   * null.
   */
  override fun equals(other: Any?): Boolean {
    val proxyResult =
      PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28072)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is Coupon) return false

    if (couponTemplate != other.couponTemplate) return false
    if (userCoupon != other.userCoupon) return false
    if (couponRelation != other.couponRelation) return false
    if (couponStat != other.couponStat) return false

    return true
  }

  /**
   * Nested hashes are folded with multiplier 31, and a null part adds 0. For example, a template
   * hash of 5 with the other parts null gives 5*31*31*31 = 148955.
   */
  override fun hashCode(): Int {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28071)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    var result = couponTemplate?.hashCode() ?: 0
    result = 31 * result + (userCoupon?.hashCode() ?: 0)
    result = 31 * result + (couponRelation?.hashCode() ?: 0)
    result = 31 * result + (couponStat?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28073)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "Coupon(couponTemplate=$couponTemplate, userCoupon=$userCoupon, couponRelation=$couponRelation, couponStat=$couponStat)"
  }


  companion object {
    private const val serialVersionUID: Long = 1

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
