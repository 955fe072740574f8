/*
 * Pairs an integer rank with an optional Image, mapped by Gson from the rank and image keys; it is
 * also Java-serializable. The equals, hashCode and toString overrides each defer to PatchProxy
 * through changeQuickRedirect when it reports support, and otherwise compare, hash or print both
 * fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RankImage(
  @JvmField
  @SerializedName("rank")
  var rank: Int =
      0,
  @JvmField
  @SerializedName("image")
  var image: Image? =
      null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28042)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is RankImage) return false
    if (rank != other.rank) return false
    if (image != other.image) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28041)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Rank 3 with a null image gives 3 * 31 + 0 = 93. A non-null image adds its own hashCode, so
    // equal images keep equal hashes.
    var result = rank
    result = 31 * result + (image?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28044)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "RankImage(rank=$rank, image=$image)"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 0x1L
  }
}
