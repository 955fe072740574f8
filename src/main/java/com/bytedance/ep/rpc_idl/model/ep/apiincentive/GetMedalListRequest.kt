/*
 * Request for the medal list, carrying only an optional API version under the JSON key
 * api_version. Equality, hash and string form all come from that single field, behind the same
 * PatchProxy check that the other request and response types here use.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetMedalListRequest(
  @SerializedName("api_version")
  var apiVersion: String? = null
) : Serializable {

  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    // When the proxy reports isSupported, its result is cast and returned without running the
    // comparison below; the cast throws if that result is not a Boolean.
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25523)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetMedalListRequest) {
      return false
    }
    if (apiVersion != other.apiVersion) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25522)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    return apiVersion?.hashCode() ?: 0
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25524)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetMedalListRequest(apiVersion=$apiVersion)"
  }
}
