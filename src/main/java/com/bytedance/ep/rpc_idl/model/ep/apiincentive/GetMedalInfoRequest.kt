/*
 * Holds the optional parameters of a medal-info request: a list of medal type codes, a filter code
 * and an API version string, each tied by Gson to a snake_case JSON key. Equality, hashing and the
 * string form all use the three fields in declared order. Each of these methods first calls
 * PatchProxy and returns the proxy's result instead whenever that call reports isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetMedalInfoRequest(
  @SerializedName("medal_type_list")
  var medalTypeList: List<Int>? = null,
  @SerializedName("filter")
  var filter: Int? = null,
  @SerializedName("api_version")
  var apiVersion: String? = null
) : Serializable {

  companion object {
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25513)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetMedalInfoRequest) {
      return false
    }
    if (medalTypeList != other.medalTypeList) {
      return false
    }
    if (filter != other.filter) {
      return false
    }
    if (apiVersion != other.apiVersion) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25512)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as Int
    }
    // Null fields count as 0; e.g. medalTypeList null, filter 2 and apiVersion null give
    // (0*31+2)*31+0 = 62. Because the fields are var, changing one while the object sits in a
    // hash-based collection leaves it filed under a stale hash.
    var result: Int = medalTypeList?.hashCode() ?: 0
    result = result * 31 + (filter?.hashCode() ?: 0)
    result = result * 31 + (apiVersion?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25514)
    if (patchRedirect.isSupported) {
      return patchRedirect.result as String
    }
    return "GetMedalInfoRequest(medalTypeList=$medalTypeList, filter=$filter, apiVersion=$apiVersion)"
  }
}
