/*
 * Describes a paged request for SKU groups as three optional numbers: cursor, count and scene_id.
 * Gson maps these to and from JSON by their @SerializedName keys. Each of equals, hashCode and
 * toString first calls PatchProxy.proxy with the shared static changeQuickRedirect and returns the
 * proxy's result when isSupported is true. Otherwise it falls through to the plain field-by-field
 * logic below.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSkuGroupsRequest(@SerializedName("cursor")
                               @JvmField
                               var cursor: Long? = null,
                               @SerializedName("count")
                               @JvmField
                               var count: Long? = null,
                               @SerializedName("scene_id")
                               @JvmField
                               var sceneId: Long? = null) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27583)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetSkuGroupsRequest) return false
        // Nullable Longs compare by value, so two requests with a null cursor match on this field.
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        if (sceneId != other.sceneId) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27582)
        if (patch.isSupported) return patch.result as Int
        // A null field adds 0. For cursor=null, count=2, sceneId=null the result goes 0, then
        // 31*0+2=2, then 31*2+0=62.
        var result = cursor?.hashCode() ?: 0
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (sceneId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27584)
        if (patch.isSupported) return patch.result as String

        return buildString {
            append("GetSkuGroupsRequest(cursor=")
            append(cursor)
            append(", count=")
            append(count)
            append(", sceneId=")
            append(sceneId)
            append(')')
        }
    }
}
