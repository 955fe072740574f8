/*
 * Wraps the optional list of joinable group ids carried in ServiceEntrance.extra for Gson and Java
 * serialization. Like the other models, its equals, hashCode and toString first let PatchProxy
 * answer through changeQuickRedirect. Otherwise they work from joinableGroupIdList alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServiceEntranceExtra(
    @JvmField
    @SerializedName("joinable_group_id_list")
    var joinableGroupIdList: List<String>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // hotfix
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28193)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            when {
                this === other -> true
                other !is ServiceEntranceExtra -> false
                // List equality is element-wise and ordered, so the same ids in a different order
                // are not equal, and null equals only null.
                joinableGroupIdList != other.joinableGroupIdList -> false
                else -> true
            }
        }
    }

    override fun hashCode(): Int {
        // hotfix
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28192)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // A null list hashes to 0 while an empty list hashes to 1, matching the fact that the
            // two are not equal.
            joinableGroupIdList?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        // hotfix
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28195)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "ServiceEntranceExtra(joinableGroupIdList=$joinableGroupIdList)"
        }
    }
}
