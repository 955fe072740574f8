/*
 * Wraps a Gson-mapped list of GrowScoreInfo entries, and a missing info_list key leaves the list
 * null. Its equals, hashCode and toString ask PatchProxy.proxy first and return the proxy's result
 * when isSupported is true. Otherwise they compare, hash or print infoList alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetUserGrowScoreResponse(
    @SerializedName("info_list")
    var infoList: List<GrowScoreInfo>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy =
                PatchProxy.proxy(
                    arrayOf<Any?>( other),
                    this,
                    changeQuickRedirect,
                    false,
                    28950
                )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }


        if (this === other) return true
        if (other !is GetUserGrowScoreResponse) return false
        // Delegates to List.equals, so equality needs the same entries in the same order, each
        // compared by GrowScoreInfo.equals.
        if (this.infoList != other.infoList) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28949
                )
        if (proxy.isSupported) {
            return proxy.result as Int
        }


        // A null list hashes to 0; a non-null list hashes via List.hashCode, which folds in each
        // entry's GrowScoreInfo.hashCode.
        return infoList?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy =
                PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28952
                )
        if (proxy.isSupported) {
            return proxy.result as String
        }


        // The list prints through its own toString, which calls GrowScoreInfo.toString for each
        // entry.
        return "GetUserGrowScoreResponse(infoList=${this.infoList})"
    }


}
