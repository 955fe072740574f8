/*
 * Describes a participant search in a scene. It covers paging by cursor and count, an optional
 * nikeName filter, a start and end time window, and user ids to leave out, each mapped by Gson to
 * its JSON key. Every property is a nullable public mutable field, so any filter can be left
 * absent. equals, hashCode and toString each try PatchProxy with the shared changeQuickRedirect
 * first. Otherwise they compare, hash or print all seven fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchParticipantRequest(
    @SerializedName("scene_id")
    @JvmField var sceneId: Long? = null,
    @SerializedName("cursor")
    @JvmField var cursor: Long? = null,
    @SerializedName("count")
    @JvmField var count: Long? = null,
    @SerializedName("nike_name")
    @JvmField var nikeName: String? = null,
    @SerializedName("start_time")
    @JvmField var startTime: Long? = null,
    @SerializedName("end_time")
    @JvmField var endTime: Long? = null,
    @SerializedName("exclude_user_ids")
    @JvmField var excludeUserIds: MutableList<Long>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other), this,
            patchRedirect, false, 27688
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || other !is SearchParticipantRequest) {
            return false
        }
        val searchParticipantRequest = other

        // Fields are checked in declaration order and the first mismatch returns false; Long?
        // values compare by value, so two separately boxed cursors of 10 are equal.
        if (this.sceneId != searchParticipantRequest.sceneId) return false
        if (this.cursor != searchParticipantRequest.cursor) return false
        if (this.count != searchParticipantRequest.count) return false
        // nikeName uses case-sensitive String equality, and null matches only null.
        if (this.nikeName != searchParticipantRequest.nikeName) return false
        if (this.startTime != searchParticipantRequest.startTime) return false
        if (this.endTime != searchParticipantRequest.endTime) return false
        if (this.excludeUserIds != searchParticipantRequest.excludeUserIds) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27687
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Int
        }
        // Seven fields fold into one Int as h = h * 31 + fieldHash; with only sceneId = 1 and
        // count = 20 set, sceneId adds 1 * 31^6 = 887503681 and count adds 20 * 31^4 = 18470420,
        // giving 905974101, while every null field adds 0.
        var hashCode = 0
        val sceneIdHash = sceneId.hashCode()
        hashCode = hashCode * 31 + sceneIdHash
        val cursorHash = cursor.hashCode()
        hashCode = hashCode * 31 + cursorHash
        val countHash = count.hashCode()
        hashCode = hashCode * 31 + countHash
        val nikeNameHash = nikeName.hashCode()
        hashCode = hashCode * 31 + nikeNameHash
        val startTimeHash = startTime.hashCode()
        hashCode = hashCode * 31 + startTimeHash
        val endTimeHash = endTime.hashCode()
        hashCode = hashCode * 31 + endTimeHash
        // The list hash depends on element order, which keeps it consistent with the
        // order-sensitive list comparison in equals.
        val excludeUserIdsHash = excludeUserIds.hashCode()
        hashCode = hashCode * 31 + excludeUserIdsHash
        return hashCode.toInt()
    }

    override fun toString(): String {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27689
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as String
        }
        // Null fields print as the literal text null, and excludeUserIds prints in full, so a long
        // exclusion list makes a long string.
        return "SearchParticipantRequest(sceneId=$sceneId, cursor=$cursor, count=$count, nikeName=$nikeName, startTime=$startTime, endTime=$endTime, excludeUserIds=$excludeUserIds)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
