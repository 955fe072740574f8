/*
 * Gson model for one product in the sale cart. equals is overridden so that two instances match
 * when goodsId and goodsVersion agree, whatever their price, title or other fields. The override
 * first lets PatchProxy answer through changeQuickRedirect and returns that result when
 * isSupported is set.
 */
package com.bytedance.ep.m_classroom.sale.goods

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

// 商品
open class GoodsInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("cover_image_url")
    var cover: String? = null

    // 商品ID
    @SerializedName("goods_id")
    var goodsId: String? = null

    // 商品version
    @SerializedName("goods_version")
    var goodsVersion: Int? = null

    // 商品原价
    @SerializedName("line_price")
    var linePrice: Long? = null

    // 优惠价格
    @SerializedName("price")
    var price: Long? = null

    // 直播间ID
    @SerializedName("room_id")
    var roomId: String? = null

    // 点击商品跳转地址
    @SerializedName("schema")
    var schema: String? = null

    // 商品名字
    @SerializedName("title")
    var title: String? = null

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4286)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        // A null other gives null here, so the method returns false. Exact class comparison also
        // keeps a GoodsInfo from ever equaling a ReplayGoodsInfo.
        if (other?.javaClass != javaClass) {
            return false
        }
        val that = other as GoodsInfo?

        return if (goodsId != that!!.goodsId) {
            false
        } else goodsVersion == that.goodsVersion
    }
}
