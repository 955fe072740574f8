/*
 * Describes how one coupon relates to the current request: whether it was received, is usable, is
 * recommended or is publishing, plus the discount and pay amounts and several ready-made display
 * strings. Gson maps each property from its snake_case key. The declared defaults are false for
 * flags, 0 for amounts and null for texts. equals, hashCode and toString each consult PatchProxy
 * via the shared static changeQuickRedirect before running the field logic. The twelve properties
 * compared in equals are the same twelve that are hashed, which keeps the two consistent.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CouponRelativeInfo(
  // 用户是否领取过
  @SerializedName("has_received") var hasReceived: Boolean = false,
  @SerializedName("can_use") var canUse: Boolean = false,
  // 推荐
  @SerializedName("recommended") var recommended: Boolean = false,
  @SerializedName("real_discount_amount") var realDiscountAmount: Long = 0,
  @SerializedName("send_text") var sendText: String? = null,
  // 是否在发行
  @SerializedName("publishing") var publishing: Boolean = false,
  @SerializedName("valid_period_text") var validPeriodText: String? = null,
  // 分享链接
  @SerializedName("share_url") var shareUrl: String? = null,
  @SerializedName("use_limit_text") var useLimitText: String? = null,
  // 实际支付金额
  @SerializedName("pay_fee") var payFee: Long = 0,
  // 如果不能用，理由
  @SerializedName("unavailable_reason") var unavailableReason: String? = null,
  // 需要显示的文字
  @SerializedName("display_text") var displayText: String? = null,
) : Serializable {

  /**
   * Amounts are compared as exact Long values and texts by string equality, so two relations that
   * differ only in display wording are unequal.
   */
  override fun equals(other: Any?): Boolean {
    val proxyResult =
      PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28083)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is CouponRelativeInfo) return false

    if (hasReceived != other.hasReceived) return false
    if (canUse != other.canUse) return false
    if (recommended != other.recommended) return false
    if (realDiscountAmount != other.realDiscountAmount) return false
    if (sendText != other.sendText) return false
    if (publishing != other.publishing) return false
    if (validPeriodText != other.validPeriodText) return false
    if (shareUrl != other.shareUrl) return false
    if (useLimitText != other.useLimitText) return false
    if (payFee != other.payFee) return false
    if (unavailableReason != other.unavailableReason) return false
    if (displayText != other.displayText) return false

    return true
  }

  /**
   * Twelve terms are folded with multiplier 31 in declaration order, and Int overflow simply
   * wraps. For example, hasReceived true, canUse false and recommended true give 1, then 31, then
   * 962 before the amounts are mixed in.
   */
  override fun hashCode(): Int {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28082)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    // booleans hash as 1 or 0
    var result = if (hasReceived) 1 else 0
    result = 31 * result + (if (canUse) 1 else 0)
    result = 31 * result + (if (recommended) 1 else 0)
    result = 31 * result + realDiscountAmount.hashCode()
    result = 31 * result + (sendText?.hashCode() ?: 0)
    result = 31 * result + (if (publishing) 1 else 0)
    result = 31 * result + (validPeriodText?.hashCode() ?: 0)
    result = 31 * result + (shareUrl?.hashCode() ?: 0)
    result = 31 * result + (useLimitText?.hashCode() ?: 0)
    // Long.hashCode xors the high and low 32 bits, so a pay fee of 500 contributes 500.
    result = 31 * result + payFee.hashCode()
    result = 31 * result + (unavailableReason?.hashCode() ?: 0)
    result = 31 * result + (displayText?.hashCode() ?: 0)
    return result
  }

  /**
   * Every property is printed, including shareUrl and all display texts, so the string can be
   * long.
   */
  override fun toString(): String {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28084)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "CouponRelativeInfo(hasReceived=$hasReceived, canUse=$canUse, recommended=$recommended, realDiscountAmount=$realDiscountAmount, sendText=$sendText, publishing=$publishing, validPeriodText=$validPeriodText, shareUrl=$shareUrl, useLimitText=$useLimitText, payFee=$payFee, unavailableReason=$unavailableReason, displayText=$displayText)"
  }


  companion object {
    private const val serialVersionUID: Long = 1

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }


}
