/*
 * Holds the name and two status values of one after-sale stage, which Gson maps to and from JSON
 * keys. Each of equals, hashCode and toString lets PatchProxy.proxy answer first, using
 * changeQuickRedirect. If that result is not supported, it falls back to comparing, hashing or
 * printing all three fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * status is a plain Int and stageStatus a String, so reading them here never checks either against
 * the constants of AfterSaleStageStatus.
 */
data class AfterSaleStageItem(
    @SerializedName("name")
    @JvmField
    var name: String? = null,
    @SerializedName("status")
    @JvmField
    var status: Int = 0,
    @SerializedName("stage_status")
    @JvmField
    var stageStatus: String? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28855)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is AfterSaleStageItem) return false
        if (name != other.name) return false
        if (status != other.status) return false
        if (stageStatus != other.stageStatus) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28854)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = name?.hashCode() ?: 0
        // The Int is added directly. For name null, status 2 and stageStatus null the result is
        // 31*0+2 = 2, then 31*2+0 = 62.
        result = 31 * result + status
        result = 31 * result + (stageStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28857)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "AfterSaleStageItem(name=$name, status=$status, stageStatus=$stageStatus)"
    }

}
