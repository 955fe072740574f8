/*
 * Describes one entry in a refund's history: who acted, an avatar string, when, what action, a
 * list of RefundRecordsRow detail rows and a list of image strings, all bound to snake_case JSON
 * keys by Gson. Equality, hashing and printing go through PatchProxy.proxy first and use the
 * field-based code only when no supported result comes back. Nested rows are compared and hashed
 * through RefundRecordsRow's own methods.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefundRecords(
    @SerializedName("op_role")
    @JvmField
    var opRole: String? = null,
    @SerializedName("avatar")
    @JvmField
    var avatar: String? = null,
    @SerializedName("op_time")
    @JvmField
    var opTime: String? = null,
    @SerializedName("op_action")
    @JvmField
    var opAction: String? = null,
    @SerializedName("desc_rows")
    @JvmField
    var descRows: List<RefundRecordsRow>? = null,
    @SerializedName("images")
    @JvmField
    var images: List<String>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28887)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is RefundRecords) return false
        if (opRole != other.opRole) return false
        if (avatar != other.avatar) return false
        if (opTime != other.opTime) return false
        if (opAction != other.opAction) return false
        // List equality is element-wise and order-sensitive, and a null list never equals an empty
        // one, so two records that differ only there are unequal.
        if (descRows != other.descRows) return false
        if (images != other.images) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28886)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // Fields are folded in declaration order with factor 31, and null counts as 0; reordering
        // these lines changes every hash.
        var result = opRole?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (opTime?.hashCode() ?: 0)
        result = 31 * result + (opAction?.hashCode() ?: 0)
        result = 31 * result + (descRows?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28888)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "RefundRecords(opRole=$opRole, avatar=$avatar, opTime=$opTime, opAction=$opAction, descRows=$descRows, images=$images)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this value makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }
}
