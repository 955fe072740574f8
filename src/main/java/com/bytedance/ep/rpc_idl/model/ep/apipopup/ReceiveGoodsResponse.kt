/*
 * Carries the result of a receive-goods call: whether receiving is allowed, an optional reason
 * when it is not, a status code and an optional Cell payload, each bound to its JSON key through
 * @SerializedName. equals, hashCode and toString each return PatchProxy's result when isSupported
 * is set. Otherwise they compare, hash or print all four fields in declaration order, so a new
 * field has to be added to all three to keep them consistent.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReceiveGoodsResponse(
    @JvmField
    @SerializedName("can_receive")
    var canReceive: Boolean = false,
    @JvmField
    @SerializedName("cannot_receive_reason")
    var cannotReceiveReason: String? = null,
    @JvmField
    @SerializedName("receive_status")
    var receiveStatus: Int = 0,
    @JvmField
    @SerializedName("cell_data")
    var cellData: Cell? = null
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other),this, changeQuickRedirect, false, 25862)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        if (this === other) {
            return true
        }
        if (other !is ReceiveGoodsResponse) {
            return false
        }
        if (this.canReceive != other.canReceive) {
            return false
        }
        if (this.cannotReceiveReason != other.cannotReceiveReason) {
            return false
        }
        if (this.receiveStatus != other.receiveStatus) {
            return false
        }
        // This delegates to Cell's own equals, so equality here goes only as deep as Cell defines
        // it.
        if (this.cellData != other.cellData) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25860)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        var result: Int = 0
        // The Boolean adds 1 or 0 and receiveStatus adds its own value; for example, true, null,
        // 2, null gives 1, 31, 963, then 29853.
        result = 31 * result + (if (canReceive) 1 else 0)
        result = 31 * result + (cannotReceiveReason?.hashCode() ?: 0)
        result = 31 * result + (receiveStatus)
        result = 31 * result + (cellData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect, false, 25863)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        var result: String = ""
        result += "ReceiveGoodsResponse(canReceive=$canReceive, cannotReceiveReason=$cannotReceiveReason, receiveStatus=$receiveStatus, cellData=$cellData)"
        return result
    }

}
