/*
 * Holds the small goods record nested in Rating: a numeric id, its string form and a title. equals
 * and hashCode both cover all three fields, so copies with the same data match in sets and maps.
 * serialVersionUID fixes the Java serialization version at 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TinyGoods(
    @SerializedName("goods_id")
    @JvmField var goodsId: Long = 0L,

    @SerializedName("goods_id_str")
    @JvmField var goodsIdStr: String? = null,

    @SerializedName("title")
    @JvmField var title: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TinyGoods) return false
        if (goodsId != other.goodsId) return false
        if (goodsIdStr != other.goodsIdStr) return false
        if (title != other.title) return false

        return true
    }

    /**
     * With goodsId 7, goodsIdStr "a" (hash 97) and no title, the fold gives 7, then 31*7+97=314,
     * then 31*314+0=9734.
     */
    override fun hashCode(): Int {
        var result = goodsId.hashCode()
        result = 31 * result + (goodsIdStr?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TinyGoods(goodsId=$goodsId, goodsIdStr=$goodsIdStr, title=$title)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }

}
