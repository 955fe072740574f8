/*
 * Carries the parameters for creating an order: goods and SKU ids, payment type and sub-way, three
 * amounts, shop and platform coupon and campaign ids, stock type, a token, a trace id, a
 * MarioEvent and a ReceiverInfo. Every property is nullable, and Gson's SerializedName maps each
 * one to its snake_case key. equals, hashCode and toString each consult PatchProxy first. Only
 * when PatchProxy reports no supported result do they run the generated field logic, which must
 * cover the same fields in all three methods.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.bytedance.ep.rpc_idl.model.ep.trade.order.MarioEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter defaults to null, so CreateOrderV2Request() builds an empty request.
 * Callers then set only the fields they need through the public JvmField properties.
 */
data class CreateOrderV2Request(
  @SerializedName("goods_id")
  @JvmField
  var goodsId: Long? = null,
  @SerializedName("sku_id")
  @JvmField
  var skuId: Long? = null,
  @SerializedName("pay_type")
  @JvmField
  var payType: Int? = null,
  @SerializedName("pay_sub_way")
  @JvmField
  var paySubWay: Int? = null,
  @SerializedName("origin_amount")
  @JvmField
  var originAmount: Long? = null,
  @SerializedName("coupon_amount")
  @JvmField
  var couponAmount: Long? = null,
  @SerializedName("pay_amount")
  @JvmField
  var payAmount: Long? = null,
  @SerializedName("receiver_tel")
  @JvmField
  var receiverTel: String? = null,
  @SerializedName("shop_coupon_id")
  @JvmField
  var shopCouponId: Long? = null,
  @SerializedName("shop_coupon_meta_id")
  @JvmField
  var shopCouponMetaId: Long? = null,
  @SerializedName("plat_coupon_id")
  @JvmField
  var platCouponId: Long? = null,
  @SerializedName("plat_coupon_meta_id")
  @JvmField
  var platCouponMetaId: Long? = null,
  @SerializedName("campaign_sku_id")
  @JvmField
  var campaignSkuId: Long? = null,
  @SerializedName("campaign_id")
  @JvmField
  var campaignId: Long? = null,
  @SerializedName("shop_full_discount_campaign_id")
  @JvmField
  var shopFullDiscountCampaignId: Long? = null,
  @SerializedName("plat_full_discount_campaign_id")
  @JvmField
  var platFullDiscountCampaignId: Long? = null,
  @SerializedName("stock_type")
  @JvmField
  var stockType: Long? = null,
  @SerializedName("token")
  @JvmField
  var token: String? = null,
  @SerializedName("render_trace_id")
  @JvmField
  var renderTraceId: String? = null,
  @SerializedName("event")
  @JvmField
  var event: MarioEvent? = null,
  @SerializedName("marketing_plan_id")
  @JvmField
  var marketingPlanId: String? = null,
  @SerializedName("receiver_info")
  @JvmField
  var receiverInfo: ReceiverInfo? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * serialVersionUID stays at 1 when properties are added or removed, so Java deserialization of
     * instances written with a different set of fields is still attempted rather than rejected.
     */
    private const val serialVersionUID: Long = 1
  }
  override fun equals(other: Any?): Boolean {
    // The compared object is passed in the argument array. If isSupported is true, its result is
    // returned as a Boolean without checking any field.
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26845)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    // A data class is final by default, so this is-check accepts only CreateOrderV2Request
    // instances.
    if (other !is CreateOrderV2Request) return false
    // Fields are checked in declaration order, and the first mismatch returns false. On nullable
    // Long and Int, != uses equals, so null matches null and two separately boxed 5L values match.
    if (this.goodsId != other.goodsId) return false
    if (this.skuId != other.skuId) return false
    if (this.payType != other.payType) return false
    if (this.paySubWay != other.paySubWay) return false
    if (this.originAmount != other.originAmount) return false
    if (this.couponAmount != other.couponAmount) return false
    if (this.payAmount != other.payAmount) return false
    if (this.receiverTel != other.receiverTel) return false
    if (this.shopCouponId != other.shopCouponId) return false
    if (this.shopCouponMetaId != other.shopCouponMetaId) return false
    if (this.platCouponId != other.platCouponId) return false
    if (this.platCouponMetaId != other.platCouponMetaId) return false
    if (this.campaignSkuId != other.campaignSkuId) return false
    if (this.campaignId != other.campaignId) return false
    if (this.shopFullDiscountCampaignId != other.shopFullDiscountCampaignId) return false
    if (this.platFullDiscountCampaignId != other.platFullDiscountCampaignId) return false
    if (this.stockType != other.stockType) return false
    if (this.token != other.token) return false
    if (this.renderTraceId != other.renderTraceId) return false
    // event and receiverInfo are compared through their own equals, so equality here goes only as
    // deep as those types define it.
    if (this.event != other.event) return false
    if (this.marketingPlanId != other.marketingPlanId) return false
    if (this.receiverInfo != other.receiverInfo) return false
    return true
  }
  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26843)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Starts from goodsId's hash, or 0 when it is null, and folds in each later field as 31 *
    // result + fieldHash in declaration order, with Int overflow wrapping silently. For example,
    // with only skuId = 2 set, result is 2 after skuId, and the 20 remaining zero terms multiply
    // it by 31 twenty times.
    var result = goodsId?.hashCode() ?: 0
    result = 31 * result + (skuId?.hashCode() ?: 0)
    result = 31 * result + (payType?.hashCode() ?: 0)
    result = 31 * result + (paySubWay?.hashCode() ?: 0)
    result = 31 * result + (originAmount?.hashCode() ?: 0)
    result = 31 * result + (couponAmount?.hashCode() ?: 0)
    result = 31 * result + (payAmount?.hashCode() ?: 0)
    result = 31 * result + (receiverTel?.hashCode() ?: 0)
    result = 31 * result + (shopCouponId?.hashCode() ?: 0)
    result = 31 * result + (shopCouponMetaId?.hashCode() ?: 0)
    result = 31 * result + (platCouponId?.hashCode() ?: 0)
    result = 31 * result + (platCouponMetaId?.hashCode() ?: 0)
    result = 31 * result + (campaignSkuId?.hashCode() ?: 0)
    result = 31 * result + (campaignId?.hashCode() ?: 0)
    result = 31 * result + (shopFullDiscountCampaignId?.hashCode() ?: 0)
    result = 31 * result + (platFullDiscountCampaignId?.hashCode() ?: 0)
    result = 31 * result + (stockType?.hashCode() ?: 0)
    result = 31 * result + (token?.hashCode() ?: 0)
    result = 31 * result + (renderTraceId?.hashCode() ?: 0)
    // The nested objects contribute their own hashCode, so a change inside event or receiverInfo
    // changes this hash too.
    result = 31 * result + (event?.hashCode() ?: 0)
    result = 31 * result + (marketingPlanId?.hashCode() ?: 0)
    result = 31 * result + (receiverInfo?.hashCode() ?: 0)
    return result
  }
  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26846)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    // Lists all 22 properties in declaration order, prints null for unset ones and renders event
    // and receiverInfo through their own toString.
    return "CreateOrderV2Request(goodsId=$goodsId, skuId=$skuId, payType=$payType, paySubWay=$paySubWay, originAmount=$originAmount, couponAmount=$couponAmount, payAmount=$payAmount, receiverTel=$receiverTel, shopCouponId=$shopCouponId, shopCouponMetaId=$shopCouponMetaId, platCouponId=$platCouponId, platCouponMetaId=$platCouponMetaId, campaignSkuId=$campaignSkuId, campaignId=$campaignId, shopFullDiscountCampaignId=$shopFullDiscountCampaignId, platFullDiscountCampaignId=$platFullDiscountCampaignId, stockType=$stockType, token=$token, renderTraceId=$renderTraceId, event=$event, marketingPlanId=$marketingPlanId, receiverInfo=$receiverInfo)"
  }
}
