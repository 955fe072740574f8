/*
 * Holds the reply to a rating report, which has only one optional, read-only string. Unlike the
 * other classes here, it is not Serializable, and its property has neither @SerializedName nor
 * @JvmField. Each override consults PatchProxy first and otherwise compares, hashes or prints
 * commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class RatingReportResponse(
  val commonPlaceHolder: String? = null
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25943)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
	if (this === other) return true

    if (other !is RatingReportResponse) return false
    if (commonPlaceHolder != other.commonPlaceHolder) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25942)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
	// Two default instances both carry null here, so both hash to 0, which matches their equality.
	return commonPlaceHolder?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25945)
    if (proxy.isSupported) {
      return proxy.result as String
    }
	return "RatingReportResponse(commonPlaceHolder=$commonPlaceHolder)"
  }
}
