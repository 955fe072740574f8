/*
 * Request for the punch-card activity entrance, with one optional read-only field,
 * commonPlaceHolder. Unlike the other request and response types here, it has no SerializedName
 * annotation and does not implement Serializable. Because the field is val, its hash cannot change
 * after construction.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetPunchCardActivityEntranceRequest(
  val commonPlaceHolder: String? = null
) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25532)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetPunchCardActivityEntranceRequest) {
      return false
    }
    if (commonPlaceHolder != other.commonPlaceHolder) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25531)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    // A null commonPlaceHolder hashes to 0; otherwise the String's own hash is returned, which
    // agrees with equals comparing the strings by content.
    return commonPlaceHolder?.hashCode() ?: 0
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25534)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetPunchCardActivityEntranceRequest(commonPlaceHolder=$commonPlaceHolder)"
  }
}
