/*
 * Holds one goods record as a Gson-mapped, Java-serializable data class whose fields take their
 * JSON keys from the SerializedName annotations. The class replaces the data-class equals,
 * hashCode and toString with hand-written versions. Each of them first calls PatchProxy.proxy with
 * the static changeQuickRedirect and a method-specific integer, and returns the proxied result
 * when isSupported is true. Otherwise it falls through to field-by-field logic covering the same
 * fields in constructor order. changeQuickRedirect lives in the companion, so every instance
 * shares it.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.goods_common.ProductFormat
import com.bytedance.ep.rpc_idl.model.ep.goods_common.RefundRule
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelcoupon.Coupon
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.LiveCourse
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.VideoCourse
import com.bytedance.ep.rpc_idl.model.ep.modeluser.Organization
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Goods (

    /** 商品ID */
    @SerializedName("goods_id")
    @JvmField var goodsId: Long = 0,
    @SerializedName("goods_id_str")
    @JvmField var goodsIdStr: String? = null,
    @SerializedName("goods_type")
    @JvmField var goodsType: Int = 0,
    @SerializedName("version")
    @JvmField var version: Long = 0,
    @SerializedName("pack_level")
    @JvmField var packLevel: Int = 0,
    @SerializedName("title")
    @JvmField var title: String? = null,
    /** 封面图 */
    @SerializedName("square_cover")
    @JvmField var squareCover: List<Image>? = null,
    /** 商品描述 */
    @SerializedName("description")
    @JvmField var description: String? = null,
    /** 学科列表 */
    @SerializedName("subjects")
    @JvmField var subjects: List<Subject>? = null,
    /** 年级列表 */
    @SerializedName("grade_list")
    @JvmField var gradeList: List<Int>? = null,
    /** 价格 */
    @SerializedName("price")
    @JvmField var price: Long = 0,
    /** 划线价 */
    @SerializedName("line_price")
    @JvmField var linePrice: Long = 0,
    /** 状态 */
    @SerializedName("status")
    @JvmField var status: Int = 0,
    @SerializedName("on_shelf_time")
    @JvmField var onShelfTime: Long = 0,
    @SerializedName("refund_rules")
    @JvmField var refundRules: List<RefundRule>? = null,
    @SerializedName("support_ios_iap")
    @JvmField var supportIosIap: Boolean = false,
    @SerializedName("support_with_material")
    @JvmField var supportWithMaterial: Boolean = false,
    /** 宣传视频 */
    @SerializedName("cover_video")
    @JvmField var coverVideo: Video? = null,
    /** 是否上传过宣传视频 */
    @SerializedName("is_upload_cover_video")
    @JvmField var isUploadCoverVideo: Boolean = false,
    /** 直播课扩展信息 */
    @SerializedName("live_course")
    @JvmField var liveCourse: LiveCourse? = null,
    /** 录播课扩展信息 */
    @SerializedName("video_course")
    @JvmField var videoCourse: VideoCourse? = null,
    @SerializedName("course_info")
    @JvmField var courseInfo: CourseInfo? = null,
    @SerializedName("trade_info")
    @JvmField var tradeInfo: TradeInfo? = null,
    @SerializedName("stock_info")
    @JvmField var stockInfo: StockInfo? = null,
    @SerializedName("receive_info")
    @JvmField var receiveInfo: ReceiveInfo? = null,
    @SerializedName("rating_info")
    @JvmField var ratingInfo: RatingInfo? = null,
    @SerializedName("rank_info")
    @JvmField var rankInfo: RankInfo? = null,
    /** 优惠券信息 */
    @SerializedName("coupon_list")
    @JvmField var couponList: List<Coupon>? = null,
    /** 弹窗券 */
    @SerializedName("pop_coupon")
    @JvmField var popCoupon: Coupon? = null,
    /** 推荐券 */
    @SerializedName("recommend_coupon")
    @JvmField var recommendCoupon: Coupon? = null,
    @SerializedName("brand_id")
    @JvmField var brandId: Long = 0,
    @SerializedName("product_id")
    @JvmField var productId: Long = 0,
    @SerializedName("shop_id")
    @JvmField var shopId: Long = 0,
    @SerializedName("org_id")
    @JvmField var orgId: Long = 0,

    @SerializedName("labels")
    @JvmField var labels: List<Label>? = null,
    @SerializedName("selling_point_labels")
    @JvmField var sellingPointLabels: List<Label>? = null,
    /** 机构信息 */
    @SerializedName("organization_info")
    @JvmField var organizationInfo: Organization? = null,
    /** 商品形式列表 */
    @SerializedName("product_format")
    @JvmField var productFormat: List<ProductFormat>? = null,
    /** sku列表 */
    @SerializedName("sku_list")
    @JvmField var skuList: List<SkuInfo>? = null,
    /** 默认sku ID */
    @SerializedName("default_sku_id")
    @JvmField var defaultSkuId: Long = 0,
    /** Iap地址scheme */
    @SerializedName("iap_scheme")
    @JvmField var iapScheme: String? = null,
    /** 是否需要联系老师 */
    @SerializedName("need_call_teacher")
    @JvmField var needCallTeacher: Boolean = false,
    @SerializedName("goods_extra")
    @JvmField var goodsExtra: GoodsExtra? = null,
    @SerializedName("iap_status")
    @JvmField var iapStatus: Int = 0,
    @SerializedName("goods_purchase_info")
    @JvmField var goodsPurchaseInfo: GoodsPurchaseInfo? = null,
    /** 精选信息 */
    @SerializedName("selection_info")
    @JvmField var selectionInfo: SelectionInfo? = null


) : Serializable {

    // Two Goods are equal only if every listed field matches, checked in constructor order, and
    // the method returns false at the first difference. Keep this field set identical to the one
    // in hashCode, or equal objects could hash differently.
    override fun equals(other: Any?): Boolean {
        // Packs the single argument so the proxy sees the same input the normal comparison would.
        val patchRedirect = arrayOf<Any?>(other)
        // Each overriding method passes its own integer constant here: 28169 in equals, 28168 in
        // hashCode and 28171 in toString.
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(patchRedirect, this, changeQuickRedirect, false, 28169)
        if (patchRedirectResult.isSupported) {
            // The unchecked cast throws if the proxied result is null or not a Boolean.
            return patchRedirectResult.result as Boolean
        }
        // Identity shortcut that skips all field comparisons.
        if (this === other) return true
        // Also returns false for a null argument, since null is never an instance of Goods.
        if (other !is Goods) return false

        // Primitive Long, Int and Boolean fields compare by value, so an unset field equals 0 or
        // false.
        if (goodsId != other.goodsId) return false
        if (goodsIdStr != other.goodsIdStr) return false
        if (goodsType != other.goodsType) return false
        if (version != other.version) return false
        if (packLevel != other.packLevel) return false
        if (title != other.title) return false
        // Lists compare element by element through their own equals, so order matters and a null
        // list is not equal to an empty one.
        if (squareCover != other.squareCover) return false
        if (description != other.description) return false
        if (subjects != other.subjects) return false
        if (gradeList != other.gradeList) return false
        if (price != other.price) return false
        if (linePrice != other.linePrice) return false
        if (status != other.status) return false
        if (onShelfTime != other.onShelfTime) return false
        if (refundRules != other.refundRules) return false
        if (supportIosIap != other.supportIosIap) return false
        if (supportWithMaterial != other.supportWithMaterial) return false
        if (coverVideo != other.coverVideo) return false
        if (isUploadCoverVideo != other.isUploadCoverVideo) return false
        // Nested objects such as LiveCourse decide equality through their own equals
        // implementations.
        if (liveCourse != other.liveCourse) return false
        if (videoCourse != other.videoCourse) return false
        if (courseInfo != other.courseInfo) return false
        if (tradeInfo != other.tradeInfo) return false
        if (stockInfo != other.stockInfo) return false
        if (receiveInfo != other.receiveInfo) return false
        if (ratingInfo != other.ratingInfo) return false
        if (rankInfo != other.rankInfo) return false
        if (couponList != other.couponList) return false
        if (popCoupon != other.popCoupon) return false
        if (recommendCoupon != other.recommendCoupon) return false
        if (brandId != other.brandId) return false
        if (productId != other.productId) return false
        if (shopId != other.shopId) return false
        if (orgId != other.orgId) return false
        if (labels != other.labels) return false
        if (sellingPointLabels != other.sellingPointLabels) return false
        if (organizationInfo != other.organizationInfo) return false
        if (productFormat != other.productFormat) return false
        if (skuList != other.skuList) return false
        if (defaultSkuId != other.defaultSkuId) return false
        if (iapScheme != other.iapScheme) return false
        if (needCallTeacher != other.needCallTeacher) return false
        if (goodsExtra != other.goodsExtra) return false
        if (iapStatus != other.iapStatus) return false
        if (goodsPurchaseInfo != other.goodsPurchaseInfo) return false
        if (selectionInfo != other.selectionInfo) return false

        // Reached only when none of the field checks found a difference.
        return true
    }

    // Folds each field into result using result = 31 * result + fieldHash, in the same order as
    // equals. For example, goodsId 5, a null goodsIdStr and goodsType 2 give 5, then 31*5+0 = 155,
    // then 31*155+2 = 4807. Int overflow wraps silently.
    override fun hashCode(): Int {
        // Empty because hashCode takes no arguments.
        val patchRedirect = arrayOf<Any>()
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(patchRedirect, this, changeQuickRedirect, false, 28168)
        if (patchRedirectResult.isSupported) {
            // The proxied result must be a non-null Int, or the cast throws.
            return patchRedirectResult.result as Int
        }

        // booleans contribute 1 or 0
        var result = goodsId.hashCode()
        // A null field contributes 0, so null and non-null values whose hash is 0 are
        // indistinguishable here.
        result = 31 * result + (goodsIdStr?.hashCode() ?: 0)
        // Int fields are added directly, because an Int hashes to itself.
        result = 31 * result + goodsType
        // Long.hashCode XORs the high and low 32 bits, so for example version 4294967296 hashes to
        // 1, the same as version 1.
        result = 31 * result + version.hashCode()
        result = 31 * result + packLevel
        result = 31 * result + (title?.hashCode() ?: 0)
        // List.hashCode depends on element order and on each element's hashCode.
        result = 31 * result + (squareCover?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (subjects?.hashCode() ?: 0)
        result = 31 * result + (gradeList?.hashCode() ?: 0)
        // Two prices that differ only in ways that cancel out in the 32-bit fold can collide,
        // which equals still tells apart.
        result = 31 * result + price.hashCode()
        result = 31 * result + linePrice.hashCode()
        result = 31 * result + status
        result = 31 * result + onShelfTime.hashCode()
        result = 31 * result + (refundRules?.hashCode() ?: 0)
        result = 31 * result + (if (supportIosIap) 1 else 0)
        result = 31 * result + (if (supportWithMaterial) 1 else 0)
        result = 31 * result + (coverVideo?.hashCode() ?: 0)
        result = 31 * result + (if (isUploadCoverVideo) 1 else 0)
        result = 31 * result + (liveCourse?.hashCode() ?: 0)
        result = 31 * result + (videoCourse?.hashCode() ?: 0)
        result = 31 * result + (courseInfo?.hashCode() ?: 0)
        result = 31 * result + (tradeInfo?.hashCode() ?: 0)
        result = 31 * result + (stockInfo?.hashCode() ?: 0)
        result = 31 * result + (receiveInfo?.hashCode() ?: 0)
        result = 31 * result + (ratingInfo?.hashCode() ?: 0)
        result = 31 * result + (rankInfo?.hashCode() ?: 0)
        result = 31 * result + (couponList?.hashCode() ?: 0)
        result = 31 * result + (popCoupon?.hashCode() ?: 0)
        result = 31 * result + (recommendCoupon?.hashCode() ?: 0)
        result = 31 * result + brandId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + shopId.hashCode()
        result = 31 * result + orgId.hashCode()
        result = 31 * result + (labels?.hashCode() ?: 0)
        result = 31 * result + (sellingPointLabels?.hashCode() ?: 0)
        result = 31 * result + (organizationInfo?.hashCode() ?: 0)
        result = 31 * result + (productFormat?.hashCode() ?: 0)
        result = 31 * result + (skuList?.hashCode() ?: 0)
        result = 31 * result + defaultSkuId.hashCode()
        result = 31 * result + (iapScheme?.hashCode() ?: 0)
        result = 31 * result + (if (needCallTeacher) 1 else 0)
        result = 31 * result + (goodsExtra?.hashCode() ?: 0)
        // Like goodsType, iapStatus is an Int and contributes its own value.
        result = 31 * result + iapStatus
        result = 31 * result + (goodsPurchaseInfo?.hashCode() ?: 0)
        // The last term is selectionInfo, matching the final check in equals.
        result = 31 * result + (selectionInfo?.hashCode() ?: 0)

        // The result may be negative after overflow. Callers such as HashMap only use it for
        // bucketing.
        return result
    }

    // Builds a text form of the object in the same layout a data class would generate, listing
    // every field in constructor order.
    override fun toString(): String {
        val patchRedirect = arrayOf<Any>()
        // If the proxy supports this call, its result replaces the built string entirely.
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(patchRedirect, this, changeQuickRedirect, false, 28171)
        if (patchRedirectResult.isSupported) {
            // The cast throws if the proxied result is null or not a String.
            return patchRedirectResult.result as String
        }

        // String templates print null fields as "null", lists in [a, b] form and nested objects
        // through their own toString, so output can grow large for long SKU or coupon lists.
        return "Goods(goodsId=$goodsId, goodsIdStr=$goodsIdStr, goodsType=$goodsType, version=$version, " +
                "packLevel=$packLevel, title=$title, squareCover=$squareCover, description=$description, " +
                "subjects=$subjects, gradeList=$gradeList, price=$price, linePrice=$linePrice, status=$status, " +
                "onShelfTime=$onShelfTime, refundRules=$refundRules, supportIosIap=$supportIosIap, " +
                "supportWithMaterial=$supportWithMaterial, coverVideo=$coverVideo, " +
                "isUploadCoverVideo=$isUploadCoverVideo, liveCourse=$liveCourse, " +
                "videoCourse=$videoCourse, courseInfo=$courseInfo, tradeInfo=$tradeInfo, " +
                "stockInfo=$stockInfo, receiveInfo=$receiveInfo, ratingInfo=$ratingInfo, " +
                "rankInfo=$rankInfo, couponList=$couponList, popCoupon=$popCoupon, " +
                "recommendCoupon=$recommendCoupon, brandId=$brandId, productId=$productId, " +
                "shopId=$shopId, orgId=$orgId, labels=$labels, sellingPointLabels=$sellingPointLabels, " +
                "organizationInfo=$organizationInfo, productFormat=$productFormat, skuList=$skuList, " +
                "defaultSkuId=$defaultSkuId, iapScheme=$iapScheme, needCallTeacher=$needCallTeacher, " +
                "goodsExtra=$goodsExtra, iapStatus=$iapStatus, goodsPurchaseInfo=$goodsPurchaseInfo, " +
                "selectionInfo=$selectionInfo)"
    }

    // Holds class-level state shared by all Goods instances rather than per-object data.
    companion object {
        /**
         * A const in the companion compiles to a private static final field on Goods, which Java
         * serialization checks on read. A stream written with a different value fails to
         * deserialize.
         */
        private const val serialVersionUID: Long = 1
        /**
         * Exposed as a public static field on Goods and initially null. All three overrides read
         * it on every call, so assigning it affects every instance at once.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
