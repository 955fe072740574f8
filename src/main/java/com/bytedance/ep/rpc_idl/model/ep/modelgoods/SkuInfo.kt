/*
 * Holds one SKU record as mutable, Serializable data, and Gson maps its fields to and from the
 * snake_case JSON keys named in each @SerializedName. The equals, hashCode and toString methods
 * first call PatchProxy.proxy with a fixed method id. When that call reports isSupported, its
 * result is returned as is; otherwise the field-by-field code written here runs. All three methods
 * cover the same 26 properties in declaration order, so objects that are equal hash alike and
 * print alike. Nested trade, receive, course and purchase values are compared and hashed through
 * their own equals and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CouponMetaFormat
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.LiveCourse
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.VideoCourse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SkuInfo(

    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0,

    @JvmField
    @SerializedName("sku_version")
    var skuVersion: Int = 0,

    @JvmField
    @SerializedName("related_id")
    var relatedId: Long = 0,

    @JvmField
    @SerializedName("related_version")
    var relatedVersion: Int = 0,

    @JvmField
    @SerializedName("is_hidden")
    var isHidden: Boolean = false,

    @JvmField
    @SerializedName("title")
    var title: String? = null,

    @JvmField
    @SerializedName("square_cover_image")
    var squareCoverImage: List<Image>? = null,

    @JvmField
    @SerializedName("price")
    var price: Long = 0,

    @JvmField
    @SerializedName("support_with_material")
    var supportWithMaterial: Boolean = false,

    @JvmField
    @SerializedName("total_stock")
    var totalStock: Long = 0,

    @JvmField
    @SerializedName("available_stock")
    var availableStock: Long = 0,

    @JvmField
    @SerializedName("with_material_title")
    var withMaterialTitle: String? = null,

    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long = 0,

    @JvmField
    @SerializedName("cover_video")
    var coverVideo: Video? = null,

    @JvmField
    @SerializedName("is_upload_cover_video")
    var isUploadCoverVideo: Boolean = false,

    @JvmField
    @SerializedName("trade_info")
    var tradeInfo: TradeInfo? = null,

    @JvmField
    @SerializedName("receive_info")
    var receiveInfo: ReceiveInfo? = null,

    @JvmField
    @SerializedName("course_info")
    var courseInfo: CourseInfo? = null,

    @JvmField
    @SerializedName("live_course")
    var liveCourse: LiveCourse? = null,

    @JvmField
    @SerializedName("video_course")
    var videoCourse: VideoCourse? = null,

    @JvmField
    @SerializedName("sku_id_str")
    var skuIdStr: String? = null,

    @JvmField
    @SerializedName("related_id_str")
    var relatedIdStr: String? = null,

    @JvmField
    @SerializedName("discount_price")
    var discountPrice: Long = 0,

    @JvmField
    @SerializedName("recommend_coupon")
    var recommendCoupon: List<CouponMetaFormat>? = null,

    @JvmField
    @SerializedName("apply_coupon")
    var applyCoupon: Boolean = false,

    @JvmField
    @SerializedName("purchase_info")
    var purchaseInfo: PurchaseInfo? = null

) : Serializable {

    // The argument array carries other so that a supported replacement can see it. When
    // isSupported is true, none of the field checks below run.
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28212)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The identity shortcut comes first. The type check then also rejects null, and after it
        // other is smart-cast to SkuInfo so its fields can be read.
        if (this === other) return true
        if (other !is SkuInfo) return false
        // Fields are checked in declaration order, and the first mismatch returns false. Nullable
        // fields use ==, so two nulls match each other and null never matches a value.
        if (skuId != other.skuId) return false
        if (skuVersion != other.skuVersion) return false
        if (relatedId != other.relatedId) return false
        if (relatedVersion != other.relatedVersion) return false
        if (isHidden != other.isHidden) return false
        if (title != other.title) return false
        // Lists compare element by element in order, so two different list instances holding equal
        // images in the same sequence match. The same images in another order do not match.
        if (squareCoverImage != other.squareCoverImage) return false
        if (price != other.price) return false
        if (supportWithMaterial != other.supportWithMaterial) return false
        if (totalStock != other.totalStock) return false
        if (availableStock != other.availableStock) return false
        if (withMaterialTitle != other.withMaterialTitle) return false
        if (goodsId != other.goodsId) return false
        if (coverVideo != other.coverVideo) return false
        if (isUploadCoverVideo != other.isUploadCoverVideo) return false
        if (tradeInfo != other.tradeInfo) return false
        if (receiveInfo != other.receiveInfo) return false
        if (courseInfo != other.courseInfo) return false
        if (liveCourse != other.liveCourse) return false
        if (videoCourse != other.videoCourse) return false
        if (skuIdStr != other.skuIdStr) return false
        if (relatedIdStr != other.relatedIdStr) return false
        if (discountPrice != other.discountPrice) return false
        if (recommendCoupon != other.recommendCoupon) return false
        if (applyCoupon != other.applyCoupon) return false
        if (purchaseInfo != other.purchaseInfo) return false

        return true
    }

    // Folds the fields with the 31-multiplier scheme: each step is 31 * result plus the next
    // field's hash. Long fields go through Long.hashCode, Int fields are added as is, booleans
    // count as 1 or 0, and null counts as 0. Int overflow simply wraps. Any field added to equals
    // must be added here the same way, so that equal objects keep hashing alike.
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28211)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Example for the first steps: skuId 7 gives 7, then skuVersion 2 gives 31*7+2 = 219, then
        // relatedId 0 gives 31*219+0 = 6789.
        var result = skuId.hashCode()
        result = 31 * result + skuVersion
        result = 31 * result + relatedId.hashCode()
        result = 31 * result + relatedVersion
        result = 31 * result + (if (isHidden) 1 else 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (squareCoverImage?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + (if (supportWithMaterial) 1 else 0)
        result = 31 * result + totalStock.hashCode()
        result = 31 * result + availableStock.hashCode()
        result = 31 * result + (withMaterialTitle?.hashCode() ?: 0)
        result = 31 * result + goodsId.hashCode()
        result = 31 * result + (coverVideo?.hashCode() ?: 0)
        result = 31 * result + (if (isUploadCoverVideo) 1 else 0)
        result = 31 * result + (tradeInfo?.hashCode() ?: 0)
        result = 31 * result + (receiveInfo?.hashCode() ?: 0)
        result = 31 * result + (courseInfo?.hashCode() ?: 0)
        result = 31 * result + (liveCourse?.hashCode() ?: 0)
        result = 31 * result + (videoCourse?.hashCode() ?: 0)
        result = 31 * result + (skuIdStr?.hashCode() ?: 0)
        result = 31 * result + (relatedIdStr?.hashCode() ?: 0)
        result = 31 * result + discountPrice.hashCode()
        result = 31 * result + (recommendCoupon?.hashCode() ?: 0)
        result = 31 * result + (if (applyCoupon) 1 else 0)
        result = 31 * result + (purchaseInfo?.hashCode() ?: 0)
        return result
    }

    // Lists all 26 properties in declaration order. Nested values print through their own
    // toString, and null fields print as "null".
    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28214)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SkuInfo(skuId=$skuId, skuVersion=$skuVersion, relatedId=$relatedId, relatedVersion=$relatedVersion, isHidden=$isHidden, title=$title, squareCoverImage=$squareCoverImage, price=$price, supportWithMaterial=$supportWithMaterial, totalStock=$totalStock, availableStock=$availableStock, withMaterialTitle=$withMaterialTitle, goodsId=$goodsId, coverVideo=$coverVideo, isUploadCoverVideo=$isUploadCoverVideo, tradeInfo=$tradeInfo, receiveInfo=$receiveInfo, courseInfo=$courseInfo, liveCourse=$liveCourse, videoCourse=$videoCourse, skuIdStr=$skuIdStr, relatedIdStr=$relatedIdStr, discountPrice=$discountPrice, recommendCoupon=$recommendCoupon, applyCoupon=$applyCoupon, purchaseInfo=$purchaseInfo)"
    }

    companion object {
        private val serialVersionUID = 1L

        /**
         * Starts null and is the object handed to every PatchProxy.proxy call in this class,
         * together with that method's fixed id.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
