/*
 * Describes the play-detail payload for a video course: a course cell, a rating reason and status,
 * a payment status, and goods with its ids, all mapped from snake_case JSON keys through Gson and
 * serializable for Java. Its equals, hashCode and toString each run PatchProxy.proxy first with
 * the companion's changeQuickRedirect and a method-specific integer. They return the proxied value
 * when it is supported, and otherwise use all seven fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCoursePlayDetailResponse(
    // 视频课程
    @SerializedName("video_course")
    @JvmField
    var videoCourse: Cell? = null,

    // 评分原因
    @SerializedName("rating_reason")
    @JvmField
    var ratingReason: String? = null,

    // 评分状态
    @SerializedName("rating_status")
    @JvmField
    var ratingStatus: Int = 0,

    // 商品id
    @SerializedName("goods_id")
    @JvmField
    var goodsId: Long = 0L,

    // 支付状态
    @SerializedName("pay_status")
    @JvmField
    var payStatus: Int = 0,

    // 商品
    @SerializedName("goods")
    @JvmField
    var goods: Goods? = null,

    // SKU ID
    @SerializedName("sku_id")
    @JvmField
    var skuId: Long = 0L
) : Serializable {
    /**
     * Compares all seven fields and stops at the first mismatch, so a field added to the
     * constructor needs a check here too, or two objects differing only in it will compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25389)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoCoursePlayDetailResponse) return false
        if (videoCourse != other.videoCourse) return false
        if (ratingReason != other.ratingReason) return false
        if (ratingStatus != other.ratingStatus) return false
        if (goodsId != other.goodsId) return false
        if (payStatus != other.payStatus) return false
        if (goods != other.goods) return false
        if (skuId != other.skuId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25388)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds the fields with multiplier 31, adding Int fields directly and using Long.hashCode
        // for the ids. With every field at its default the result is 0. With only goodsId = 5, the
        // result is 5 after that step, then payStatus, goods and skuId each multiply it by 31,
        // giving 5*31*31*31 = 148955.
        var result = videoCourse?.hashCode() ?: 0
        result = 31 * result + (ratingReason?.hashCode() ?: 0)
        result = 31 * result + ratingStatus
        result = 31 * result + goodsId.hashCode()
        result = 31 * result + payStatus
        result = 31 * result + (goods?.hashCode() ?: 0)
        result = 31 * result + skuId.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25392)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoCoursePlayDetailResponse(videoCourse=$videoCourse, ratingReason=$ratingReason, ratingStatus=$ratingStatus, " +
                "goodsId=$goodsId, payStatus=$payStatus, goods=$goods, skuId=$skuId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
