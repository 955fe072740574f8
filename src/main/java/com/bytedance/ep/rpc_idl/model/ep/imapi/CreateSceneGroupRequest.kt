/*
 * Describes a group to create: sku and scene ids, a scene type, a group name and a group number,
 * each nullable and sent under its snake_case JSON key. equals, hashCode and toString all try
 * PatchProxy first; their fallbacks walk the five fields in the same declaration order, so a field
 * added to one method must be added to all three to keep equal objects hashing alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateSceneGroupRequest(
    @SerializedName("sku_id")
    @JvmField
    var skuId: Long? = null,
    @SerializedName("scene_id")
    @JvmField
    var sceneId: Long? = null,
    @SerializedName("scene_type")
    @JvmField
    var sceneType: Int? = null,
    @SerializedName("group_name")
    @JvmField
    var groupName: String? = null,
    @SerializedName("group_num")
    @JvmField
    var groupNum: Int? = null
): Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long =1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27523)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is CreateSceneGroupRequest) return false

        // Stops at the first field that differs; with == on nullable boxed values, a null and a
        // set field are unequal, and two nulls are equal.
        if (skuId != other.skuId) return false
        if (sceneId != other.sceneId) return false
        if (sceneType != other.sceneType) return false
        if (groupName != other.groupName) return false
        if (groupNum != other.groupNum) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27522)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Long and Int hashes feed a 31-multiplier fold with null as 0; skuId=1 and the rest null
        // gives 1, 31, 961, 29791, then 923521.
        var result = skuId?.hashCode() ?: 0
        result = 31 * result + (sceneId?.hashCode() ?: 0)
        result = 31 * result + (sceneType?.hashCode() ?: 0)
        result = 31 * result + (groupName?.hashCode() ?: 0)
        result = 31 * result + (groupNum?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27526)
        if (proxyResult.isSupported) return proxyResult.result as String
        // Lists the fields in declaration order, printing null for unset ones.
        return "CreateSceneGroupRequest(skuId=$skuId, sceneId=$sceneId, sceneType=$sceneType, groupName=$groupName, groupNum=$groupNum)"
    }
}
