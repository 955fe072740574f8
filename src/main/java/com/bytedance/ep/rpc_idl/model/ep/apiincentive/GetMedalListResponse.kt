/*
 * Response for the medal list: a combined list, a special list and a normal list of Medal objects
 * plus a total count, each bound to its JSON key. The lists are nullable and default to null,
 * while totalCount is a non-null Int defaulting to 0. equals checks the four fields in order and
 * stops at the first mismatch, and hashCode folds them together with the multiplier 31.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.Medal
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetMedalListResponse(
  @SerializedName("medal_list")
  var medalList: List<Medal>? = null,
  @SerializedName("special_medal_list")
  var specialMedalList: List<Medal>? = null,
  @SerializedName("normal_medal_list")
  var normalMedalList: List<Medal>? = null,
  @SerializedName("total_count")
  var totalCount: Int = 0
) : Serializable {

  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25528)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetMedalListResponse) {
      return false
    }
    // The three lists compare by content through List equality, so Medal's equals decides whether
    // two responses match.
    if (medalList != other.medalList) {
      return false
    }
    if (specialMedalList != other.specialMedalList) {
      return false
    }
    if (normalMedalList != other.normalMedalList) {
      return false
    }
    if (totalCount != other.totalCount) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25527)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    // Nulls count as 0 and totalCount is added unchanged; e.g. all lists null with totalCount 5
    // gives ((0*31+0)*31+0)*31+5 = 5, so responses that differ only in their count hash apart.
    var result: Int = medalList?.hashCode() ?: 0
    result = result * 31 + (specialMedalList?.hashCode() ?: 0)
    result = result * 31 + (normalMedalList?.hashCode() ?: 0)
    result = result * 31 + totalCount
    return result
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25530)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetMedalListResponse(medalList=$medalList, specialMedalList=$specialMedalList, normalMedalList=$normalMedalList, totalCount=$totalCount)"
  }
}
