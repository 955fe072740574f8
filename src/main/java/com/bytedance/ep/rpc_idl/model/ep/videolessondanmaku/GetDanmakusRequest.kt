/*
 * Carries the query for fetching danmaku of a group, with group_id, start_time, end_time and
 * danmaku_types mapped to JSON keys by Gson. Every field is nullable and defaults to null. When
 * PatchProxy reports a supported result, equals, hashCode and toString return it. Otherwise they
 * work on all four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetDanmakusRequest(
    @SerializedName("group_id")
    @JvmField
    var groupId: Long? = null,
    @SerializedName("start_time")
    @JvmField
    var startTime: Long? = null,
    @SerializedName("end_time")
    @JvmField
    var endTime: Long? = null,
    @SerializedName("danmaku_types")
    @JvmField
    var danmakuTypes: List<Int>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Nullable fields compare with ==, so two nulls match. danmakuTypes relies on the list's own
     * equals, which compares elements in order.
     */
    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28993)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (this === other) return true
        if (other !is GetDanmakusRequest) return false

        if (groupId != other.groupId) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (danmakuTypes != other.danmakuTypes) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28992)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // A null field adds 0 to the hash. With only groupId = 1 set, the fold gives 1, then 31,
        // then 961, then 29791.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (danmakuTypes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28995)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        return "GetDanmakusRequest(groupId=$groupId, startTime=$startTime, endTime=$endTime, danmakuTypes=$danmakuTypes)"
    }
}
