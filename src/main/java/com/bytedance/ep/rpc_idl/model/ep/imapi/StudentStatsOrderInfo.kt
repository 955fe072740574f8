/*
 * Carries one order record as a Gson-mapped, Serializable value: course, SKU and goods ids, goods
 * name and cover images, order number, price, source, creation time and status. equals, hashCode
 * and toString each consult PatchProxy.proxy with changeQuickRedirect first and return its result
 * when isSupported is true. Otherwise they compare, hash or print all ten fields in declaration
 * order.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists and missing JSON keys stay 0
 * or null. This class applies no unit or scaling to price; it is stored as the raw Long.
 */
data class StudentStatsOrderInfo(@SerializedName("course_id") var courseId: Long = 0,
                                 @SerializedName("sku_id") var skuId: Long = 0,
                                 @SerializedName("goods_id") var goodsId: Long = 0,
                                 @SerializedName("goods_name") var goodsName: String? = null,
                                 @SerializedName("goods_cover_images") var goodsCoverImages: List<Image>? = null,
                                 @SerializedName("order_no") var orderNo: Long = 0,
                                 @SerializedName("price") var price: Long = 0,
                                 @SerializedName("order_source") var orderSource: Int = 0,
                                 @SerializedName("order_create_time") var orderCreateTime: Long = 0,
                                 @SerializedName("order_status") var orderStatus: Int = 0
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27702)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is StudentStatsOrderInfo) return false

        if (courseId != other.courseId) return false
        if (skuId != other.skuId) return false
        if (goodsId != other.goodsId) return false
        if (goodsName != other.goodsName) return false
        // List equality goes element by element through each Image's equals and depends on order.
        // Null equals only null, so an empty list and a null list differ.
        if (goodsCoverImages != other.goodsCoverImages) return false
        if (orderNo != other.orderNo) return false
        if (price != other.price) return false
        if (orderSource != other.orderSource) return false
        if (orderCreateTime != other.orderCreateTime) return false
        if (orderStatus != other.orderStatus) return false

        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27701)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // orderNo and orderCreateTime are Long, so their hashes XOR the high and low 32 bits, and
        // values beyond the Int range still affect the result.
        var result = courseId.hashCode()
        result = 31 * result + skuId.hashCode()
        result = 31 * result + goodsId.hashCode()
        result = 31 * result + (goodsName?.hashCode() ?: 0)
        // A null list adds 0, while an empty list adds its hashCode of 1. This keeps the hash
        // consistent with equals, which treats the two as different.
        result = 31 * result + (goodsCoverImages?.hashCode() ?: 0)
        result = 31 * result + orderNo.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + orderSource.hashCode()
        result = 31 * result + orderCreateTime.hashCode()
        result = 31 * result + orderStatus.hashCode()
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27703)
        if (patch.isSupported) {
            return patch.result as String
        }
        // goodsCoverImages prints through the list's toString, so each Image appears in its own
        // toString form.
        return "StudentStatsOrderInfo(courseId=$courseId, skuId=$skuId, goodsId=$goodsId, goodsName=$goodsName, goodsCoverImages=$goodsCoverImages, orderNo=$orderNo, price=$price, orderSource=$orderSource, orderCreateTime=$orderCreateTime, orderStatus=$orderStatus)"
    }
}
