/*
 * Holds a folder info reply: an integer count and an optional ObjectInfo, mapped from JSON by Gson
 * and serializable. Each of equals, hashCode and toString returns the PatchProxy result when it is
 * supported. Otherwise it compares or combines count and folderInfo, in that order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.ObjectInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * count is a non-null Int defaulting to 0, so after decoding a missing count and an explicit zero
 * cannot be told apart.
 */
data class GetFolderInfoResponse(
    @JvmField
    @SerializedName("count")
    var count: Int = 0,
    @JvmField
    @SerializedName("folder_info")
    var folderInfo: ObjectInfo? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Hotfix hook: a loaded patch may supply the result instead
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this,
            changeQuickRedirect, false, 26433
        )
        if (patchRet.isSupported) return patchRet.result as Boolean
        if (this === other) return true
        if (other !is GetFolderInfoResponse) return false
        if (count != other.count) return false
        // Relies on ObjectInfo.equals; two null folderInfo values compare equal.
        if (folderInfo != other.folderInfo) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26432
        )
        if (patchRet.isSupported) return patchRet.result as Int
        // count enters the hash directly: count 2 with folderInfo null gives 2 * 31 + 0 = 62.
        val result = count * 31
        return result + (folderInfo?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26435
        )
        if (patchRet.isSupported) return patchRet.result as String
        return "GetFolderInfoResponse(count=$count, folderInfo=$folderInfo)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
