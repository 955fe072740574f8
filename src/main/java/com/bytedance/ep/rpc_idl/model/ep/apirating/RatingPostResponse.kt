/*
 * Carries the ratingId returned after posting a rating, defaulting to 0 rather than null, as a
 * Gson-mapped Serializable data class. hashCode and toString defer to PatchProxy when its result
 * reports isSupported, while equals compares ratingId directly without consulting it.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RatingPostResponse(
  @SerializedName("rating_id")
  @JvmField
  var ratingId: Long = 0
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is RatingPostResponse) return false
    if (ratingId != other.ratingId) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25933)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
	// Long.hashCode XORs the high 32 bits into the low ones, so 4294967296 and 1 both hash to 1.
	return ratingId.hashCode()
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25934)
    if (proxy.isSupported) {
      return proxy.result as String
    }
	return "RatingPostResponse(ratingId=$ratingId)"
  }
}
