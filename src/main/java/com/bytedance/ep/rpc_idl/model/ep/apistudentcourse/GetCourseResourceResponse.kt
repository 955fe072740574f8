/*
 * Holds a course resource reply decoded by Gson: path and node list as string lists, an object map
 * from string keys to ObjectInfo, a hasMore flag and a next label. Equality, hashing and text form
 * each consult PatchProxy through the static changeQuickRedirect before falling back to comparing
 * or combining all five fields. The lists and map are mutable and compared by content, so changing
 * them after the object is placed in a hash set or used as a map key changes its hash.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.ObjectInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * hasMore is the only non-nullable field and defaults to false, so a reply that omits has_more
 * decodes as false.
 */
data class GetCourseResourceResponse(
    @JvmField
    @SerializedName("path")
    var path: MutableList<String>? = null,
    @JvmField
    @SerializedName("node_list")
    var nodeList: MutableList<String>? = null,
    @JvmField
    @SerializedName("object_map")
    var objectMap: MutableMap<String, ObjectInfo>? = null,
    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @JvmField
    @SerializedName("next_label")
    var nextLabel: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Hotfix hook: a loaded patch may supply the result instead
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this,
            changeQuickRedirect, false, 26424
        )
        if (patchRet.isSupported) return patchRet.result as Boolean
        if (this === other) return true
        if (other !is GetCourseResourceResponse) return false
        if (path != other.path) return false
        if (nodeList != other.nodeList) return false
        // Map equality compares entries by value, so this relies on ObjectInfo.equals for the
        // nested objects.
        if (objectMap != other.objectMap) return false
        if (hasMore != other.hasMore) return false
        if (nextLabel != other.nextLabel) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26422
        )
        if (patchRet.isSupported) return patchRet.result as Int
        var result = (path?.hashCode() ?: 0) * 31
        result = (result + (nodeList?.hashCode() ?: 0)) * 31
        result = (result + (objectMap?.hashCode() ?: 0)) * 31
        // hasMore adds 1 when true and 0 when false. With every other field null and hasMore true,
        // the steps give 0, 0, 0, 31, and the method returns 31.
        result = (result + (if (hasMore) 1 else 0)) * 31
        return result + (nextLabel?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26426
        )
        if (patchRet.isSupported) return patchRet.result as String
        return "GetCourseResourceResponse(path=$path, nodeList=$nodeList, objectMap=$objectMap, hasMore=$hasMore, nextLabel=$nextLabel)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
