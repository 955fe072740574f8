/*
 * Names the single rating to report through a nullable ratingId, mapped by Gson to "rating_id" and
 * Java-serializable. equals, hashCode and toString each call PatchProxy.proxy first and return its
 * result when isSupported. Otherwise they compare, hash or print that one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RatingReportRequest(
  @SerializedName("rating_id")
  @JvmField
  var ratingId: Long? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25937)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
	if (this === other) return true

    if (other !is RatingReportRequest) return false
    // Kotlin's != is null-safe, so two requests that both lack an id compare equal.
    if (ratingId != other.ratingId) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25936)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
	// A null id hashes to 0, the same value as ratingId=0, although those two instances are not
	// equal.
	return ratingId?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25939)
    if (proxy.isSupported) {
      return proxy.result as String
    }
	return "RatingReportRequest(ratingId=$ratingId)"
  }
}
