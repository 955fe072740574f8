/*
 * Carries the optional goods, SKU, amount, coupon, campaign and plan identifiers for a coupon-list
 * request. Gson maps each one to the snake_case JSON key in its SerializedName. Each of equals,
 * hashCode and toString first passes its arguments to PatchProxy.proxy along with the shared
 * changeQuickRedirect field. It returns the proxy's result when the proxy reports support, and
 * otherwise runs its own field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponListRequest(
  @JvmField
  @SerializedName("goods_id")
  var goodsId: Long? = null,
  @JvmField
  @SerializedName("sku_id")
  var skuId: Long? = null,
  @JvmField
  @SerializedName("origin_amount")
  var originAmount: Long? = null,
  @JvmField
  @SerializedName("shop_coupon_id")
  var shopCouponId: Long? = null,
  @JvmField
  @SerializedName("plat_coupon_id")
  var platCouponId: Long? = null,
  @JvmField
  @SerializedName("campaign_sku_id")
  var campaignSkuId: Long? = null,
  @JvmField
  @SerializedName("campaign_id")
  var campaignId: Long? = null,
  @JvmField
  @SerializedName("marketing_plan_id")
  var marketingPlanId: String? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    // The proxy's result is cast without a check, so a supported proxy must yield a Boolean here.
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26915)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is GetCouponListRequest) return false

    // Boxed Long values compare by value through equals, so two nulls match and a null never
    // matches a number; keep this field list in step with hashCode.
    if (goodsId != other.goodsId) return false
    if (skuId != other.skuId) return false
    if (originAmount != other.originAmount) return false
    if (shopCouponId != other.shopCouponId) return false
    if (platCouponId != other.platCouponId) return false
    if (campaignSkuId != other.campaignSkuId) return false
    if (campaignId != other.campaignId) return false
    if (marketingPlanId != other.marketingPlanId) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26913)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Kotlin's nullable hashCode gives 0 for a null field, so a request with every field null
    // hashes to 0; Int overflow in the 31 multiplications simply wraps.
    var result = goodsId.hashCode()
    result = 31 * result + skuId.hashCode()
    result = 31 * result + originAmount.hashCode()
    result = 31 * result + shopCouponId.hashCode()
    result = 31 * result + platCouponId.hashCode()
    result = 31 * result + campaignSkuId.hashCode()
    result = 31 * result + campaignId.hashCode()
    result = 31 * result + marketingPlanId.hashCode()
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26916)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    // Any null field prints as the text null, for example goodsId=null.
    return "GetCouponListRequest(goodsId=$goodsId, skuId=$skuId, originAmount=$originAmount, " +
      "shopCouponId=$shopCouponId, platCouponId=$platCouponId, campaignSkuId=$campaignSkuId, " +
      "campaignId=$campaignId, marketingPlanId=$marketingPlanId)"
  }

  companion object {
    /**
     * Changing this stamp makes Java serialization reject streams written under the old value.
     */
    private const val serialVersionUID = 1L
    /**
     * A single static field shared by every instance and read on each equals, hashCode and
     * toString call; JvmField exposes it without accessors.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
