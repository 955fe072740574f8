/*
 * Carries one nullable PunchCardDetail read from the JSON key punch_card_detail. Equality, hash
 * and text form all depend on that single field, and each of the three methods first asks
 * PatchProxy whether to answer in its place.
 */
package com.bytedance.ep.rpc_idl.model.ep.apihistory

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReportPlayHistoryResponse(
	@SerializedName("punch_card_detail") @JvmField var punchCardDetail: PunchCardDetail? = null
) :Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID = 1L
	}

    override fun equals(other: Any?): Boolean {
        // When the returned proxy reports isSupported, its result is cast to Boolean and returned,
        // so none of the checks below run; the cast must match this method's return type.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25455)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is ReportPlayHistoryResponse) return false

        if (punchCardDetail != other.punchCardDetail) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25454)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null detail hashes to 0, which agrees with equals, where two null details count as
        // equal.
        return punchCardDetail?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25456)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "ReportPlayHistoryResponse(punchCardDetail=$punchCardDetail)"
    }

}
