/*
 * Holds the data a buy screen shows before payment: goods, SKU, course, price, selected and
 * available coupons, full-discount and campaign info, pay options, and order tokens. Gson fills it
 * from JSON, and the @SerializedName keys map the snake_case fields to these properties. The
 * equals, hashCode and toString overrides each ask PatchProxy first and return its result when
 * isSupported is true. Otherwise they fall back to field-by-field logic over the same twenty
 * properties, in declared order. Every property is a mutable var, so callers can change the object
 * after it has been parsed.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.BuyRenderCampaignInfo
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.BuyRenderCouponFormat
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.BuyRenderFullDiscountInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.trade_common.PayInfo
import com.bytedance.ep.rpc_idl.model.ep.trade_common.PriceInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor. JSON keys
 * that are missing therefore keep the defaults: null for objects, 0 for stockType and goodsType,
 * and false for isAutoApplyCouponSuccess.
 */
data class GetBuyRenderResponse(
    @SerializedName("goods_title")
    var goodsTitle: String? = null,
    @SerializedName("goods_cover_img")
    var goodsCoverImg: Image? = null,
    @SerializedName("sku_title")
    var skuTitle: String? = null,
    @SerializedName("refund_desc")
    var refundDesc: String? = null,
    @SerializedName("course_info")
    var courseInfo: CourseInfo? = null,
    @SerializedName("price_info")
    var priceInfo: PriceInfo? = null,
    @SerializedName("iap_account")
    var iapAccount: IapAccountInfo? = null,
    @SerializedName("selected_shop_coupon")
    var selectedShopCoupon: BuyRenderCouponFormat? = null,
    @SerializedName("available_coupon_ids")
    var availableCouponIds: MutableList<String>? = null,
    @SerializedName("selected_plat_coupon")
    var selectedPlatCoupon: BuyRenderCouponFormat? = null,
    @SerializedName("campaign_info")
    var campaignInfo: BuyRenderCampaignInfo? = null,
    @SerializedName("shop_full_discount")
    var shopFullDiscount: BuyRenderFullDiscountInfo? = null,
    @SerializedName("plat_full_discount")
    var platFullDiscount: BuyRenderFullDiscountInfo? = null,
    @SerializedName("stock_type")
    var stockType: Long = 0,
    @SerializedName("pay_info_list")
    var payInfoList: MutableList<PayInfo>? = null,
    @SerializedName("goods_type")
    var goodsType: Int = 0,
    @SerializedName("is_auto_apply_coupon_success")
    var isAutoApplyCouponSuccess: Boolean = false,
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("encoded_token")
    var encodedToken: String? = null,
    @SerializedName("marketing_plan_id")
    var marketingPlanId: String? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization checks this value, so changing it makes bytes written under the old
         * value fail to deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its result is cast to Boolean and returned, and the
        // field comparison below is skipped.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26889)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Same instance is equal without comparing fields.
        if (this === other) return true
        // Null and any other type are unequal. The class is final, so only GetBuyRenderResponse
        // instances get past this check.
        if (other !is GetBuyRenderResponse) return false

        // Fields are compared in declared order, and the first mismatch returns false. Nested
        // types use their own equals, null equals only null, and the lists compare element by
        // element in order.
        if (goodsTitle != other.goodsTitle) return false
        if (goodsCoverImg != other.goodsCoverImg) return false
        if (skuTitle != other.skuTitle) return false
        if (refundDesc != other.refundDesc) return false
        if (courseInfo != other.courseInfo) return false
        if (priceInfo != other.priceInfo) return false
        if (iapAccount != other.iapAccount) return false
        if (selectedShopCoupon != other.selectedShopCoupon) return false
        if (availableCouponIds != other.availableCouponIds) return false
        if (selectedPlatCoupon != other.selectedPlatCoupon) return false
        if (campaignInfo != other.campaignInfo) return false
        if (shopFullDiscount != other.shopFullDiscount) return false
        if (platFullDiscount != other.platFullDiscount) return false
        if (stockType != other.stockType) return false
        if (payInfoList != other.payInfoList) return false
        if (goodsType != other.goodsType) return false
        if (isAutoApplyCouponSuccess != other.isAutoApplyCouponSuccess) return false
        if (token != other.token) return false
        if (encodedToken != other.encodedToken) return false
        if (marketingPlanId != other.marketingPlanId) return false

        return true
    }

    // Uses exactly the fields equals uses, so equal objects hash alike. Mutating any var after
    // storing the object in a hash-based collection changes its hash.
    override fun hashCode(): Int {
        // A supported proxy result is cast to Int and returned in place of the computed hash.
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26888)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each step multiplies by 31 and adds the next field's hash, with null counted as 0. For
        // example, an instance with all defaults stays at 0 through every step.
        var result = goodsTitle?.hashCode() ?: 0
        result = 31 * result + (goodsCoverImg?.hashCode() ?: 0)
        result = 31 * result + (skuTitle?.hashCode() ?: 0)
        result = 31 * result + (refundDesc?.hashCode() ?: 0)
        result = 31 * result + (courseInfo?.hashCode() ?: 0)
        result = 31 * result + (priceInfo?.hashCode() ?: 0)
        result = 31 * result + (iapAccount?.hashCode() ?: 0)
        result = 31 * result + (selectedShopCoupon?.hashCode() ?: 0)
        result = 31 * result + (availableCouponIds?.hashCode() ?: 0)
        result = 31 * result + (selectedPlatCoupon?.hashCode() ?: 0)
        result = 31 * result + (campaignInfo?.hashCode() ?: 0)
        result = 31 * result + (shopFullDiscount?.hashCode() ?: 0)
        result = 31 * result + (platFullDiscount?.hashCode() ?: 0)
        // A Long hash folds its high and low 32 bits together with xor.
        result = 31 * result + stockType.hashCode()
        result = 31 * result + (payInfoList?.hashCode() ?: 0)
        // The Int is added directly, and overflow simply wraps.
        result = 31 * result + goodsType
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (if (isAutoApplyCouponSuccess) 1 else 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (encodedToken?.hashCode() ?: 0)
        result = 31 * result + (marketingPlanId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // A supported proxy result is cast to String and returned instead of the built text.
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26890)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Null fields print as "null", and nested objects print through their own toString.
        return "GetBuyRenderResponse(" +
                "goodsTitle=$goodsTitle, " +
                "goodsCoverImg=$goodsCoverImg, " +
                "skuTitle=$skuTitle, " +
                "refundDesc=$refundDesc, " +
                "courseInfo=$courseInfo, " +
                "priceInfo=$priceInfo, " +
                "iapAccount=$iapAccount, " +
                "selectedShopCoupon=$selectedShopCoupon, " +
                "availableCouponIds=$availableCouponIds, " +
                "selectedPlatCoupon=$selectedPlatCoupon, " +
                "campaignInfo=$campaignInfo, " +
                "shopFullDiscount=$shopFullDiscount, " +
                "platFullDiscount=$platFullDiscount, " +
                "stockType=$stockType, " +
                "payInfoList=$payInfoList, " +
                "goodsType=$goodsType, " +
                "isAutoApplyCouponSuccess=$isAutoApplyCouponSuccess, " +
                "token=$token, " +
                "encodedToken=$encodedToken, " +
                "marketingPlanId=$marketingPlanId" +
                ")"
    }
}
