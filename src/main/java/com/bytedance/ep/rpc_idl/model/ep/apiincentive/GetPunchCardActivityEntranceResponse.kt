/*
 * Response saying whether a punch-card activity entrance is enabled, with an optional
 * activityEntrance string and a boolean flag defaulting to false, both bound to JSON keys. equals
 * compares both fields, hashCode combines them and toString prints them, each after the PatchProxy
 * check that can return a substituted result.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetPunchCardActivityEntranceResponse(
  @SerializedName("activity_entrance")
  var activityEntrance: String? = null,
  @SerializedName("enable_activity_entrance")
  var enableActivityEntrance: Boolean = false
) : Serializable {

  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25538)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetPunchCardActivityEntranceResponse) {
      return false
    }
    if (activityEntrance != other.activityEntrance) {
      return false
    }
    if (enableActivityEntrance != other.enableActivityEntrance) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25537)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    var result: Int = activityEntrance?.hashCode() ?: 0
    // The flag adds 1 or 0 rather than Boolean.hashCode's 1231 or 1237; e.g. activityEntrance null
    // with the flag true gives 0*31+1 = 1, and with it false gives 0.
    result = result * 31 + (if (enableActivityEntrance) 1 else 0)
    return result
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25540)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetPunchCardActivityEntranceResponse(activityEntrance=$activityEntrance, enableActivityEntrance=$enableActivityEntrance)"
  }
}
