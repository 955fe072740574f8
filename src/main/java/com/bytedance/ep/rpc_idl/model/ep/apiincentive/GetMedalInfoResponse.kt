/*
 * Holds the medal list returned for a medal-info query, read from the JSON key medal_list. Its
 * equals, hashCode and toString depend only on that list, and each first defers to a PatchProxy
 * result when the proxy call reports one as supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.Medal
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetMedalInfoResponse(
  @SerializedName("medal_list")
  var medalList: List<Medal>? = null
) : Serializable {

  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25517)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetMedalInfoResponse) {
      return false
    }
    // List equality goes element by element in order, so Medal's own equals decides the match; two
    // null lists are equal, but null and an empty list are not.
    if (medalList != other.medalList) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25516)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    return medalList?.hashCode() ?: 0
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25518)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetMedalInfoResponse(medalList=$medalList)"
  }
}
