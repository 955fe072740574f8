/*
 * Holds the three optional values of a receive-goods request, which Gson maps to and from the JSON
 * keys given in @SerializedName and which Java serialization can also write. Each of equals,
 * hashCode and toString first calls PatchProxy.proxy and returns its result when isSupported is
 * true. Otherwise it runs the field-by-field logic below, which uses the same three fields in the
 * same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReceiveGoodsRequest(
    @JvmField
    @SerializedName("receive_type")
    var receiveType: Int? = null,
    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long? = null,
    @JvmField
    @SerializedName("receive_id")
    var receiveId: Long? = null
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed serialization version; changing it makes instances serialized earlier fail to
         * deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other),this, changeQuickRedirect, false, 25856)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) {
            return true
        }
        if (other !is ReceiveGoodsRequest) {
            return false
        }
        // These are nullable comparisons: two nulls count as equal, while a null and a value do
        // not.
        if (this.receiveType != other.receiveType) {
            return false
        }
        if (this.goodsId != other.goodsId) {
            return false
        }
        if (this.receiveId != other.receiveId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25855)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        // A null field adds 0; for example, receiveType=1 with both ids null gives 1, then 31,
        // then 961.
        var result: Int = 0
        result = 31 * result + (receiveType?.hashCode() ?: 0)
        result = 31 * result + (goodsId?.hashCode() ?: 0)
        result = 31 * result + (receiveId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25858)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        var result: String = ""
        result += "ReceiveGoodsRequest(receiveType=$receiveType, goodsId=$goodsId, receiveId=$receiveId)"
        return result
    }

}
