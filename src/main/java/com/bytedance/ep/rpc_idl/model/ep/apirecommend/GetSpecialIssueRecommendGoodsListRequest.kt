/*
 * Describes a goods list request made of a special issue id, a tab id, a cursor and a count. All
 * four are nullable and default to null, so any left out of the constructor stay null. equals,
 * hashCode and toString each try PatchProxy through changeQuickRedirect first. If that declines,
 * they compare, hash or print all four fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSpecialIssueRecommendGoodsListRequest(
  @SerializedName("special_issue_id")
  var specialIssueId:Int?=null,

  @SerializedName("tab_id")
  var tabId:Long?=null,

  @SerializedName("cursor")
  var cursor:Long?=null,

  @SerializedName("count")
  var count:Long?=null) : Serializable {
    companion object {

        @JvmField

        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1L. Java serialization rejects a stream whose recorded UID differs, so changing
         * this value stops previously written objects from being read back.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26012)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetSpecialIssueRecommendGoodsListRequest) return false

        // Comparison stops at the first differing field. Two null values count as equal here.
        if (specialIssueId != other.specialIssueId) return false
        if (tabId != other.tabId) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26011)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each null field adds 0 before the next multiply by 31. Example: specialIssueId 2 with
        // the rest null gives ((2 * 31 + 0) * 31 + 0) * 31 + 0 = 59582.
        var result = specialIssueId?.hashCode() ?: 0
        result = 31 * result + (tabId?.hashCode() ?: 0)
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26014)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetSpecialIssueRecommendGoodsListRequest(specialIssueId=$specialIssueId, tabId=$tabId, cursor=$cursor, count=$count)"
    }
}
