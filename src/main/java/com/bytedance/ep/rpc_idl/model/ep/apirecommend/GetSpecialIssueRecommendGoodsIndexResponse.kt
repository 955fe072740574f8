/*
 * Models a reply holding a list of Cell blocks and an integer special issue id, read from the JSON
 * keys blocks and special_issue_id. equals, hashCode and toString each let PatchProxy answer first
 * through changeQuickRedirect. If it does not, they work over both fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSpecialIssueRecommendGoodsIndexResponse(
  @SerializedName("blocks")
  var blocks:List<Cell>?=null,

  @SerializedName("special_issue_id")
  var specialIssueId:Int=0) : Serializable {
    companion object {

        @JvmField

        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26007)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetSpecialIssueRecommendGoodsIndexResponse) return false

        // List equality compares the blocks element by element with each Cell's equals. A null
        // list only matches another null.
        if (blocks != other.blocks) return false
        if (specialIssueId != other.specialIssueId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26006)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: null blocks and specialIssueId 5 give 31 * 0 + 5 = 5. The id is a non-null Int,
        // so it is added as it stands.
        var result = blocks?.hashCode() ?: 0
        result = 31 * result + specialIssueId
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26009)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetSpecialIssueRecommendGoodsIndexResponse(blocks=$blocks, specialIssueId=$specialIssueId)"
    }
}
