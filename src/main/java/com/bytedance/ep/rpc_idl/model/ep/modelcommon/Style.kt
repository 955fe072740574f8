/*
 * Describes a style made of a background_color string and an optional streamer_img Image, mapped
 * by Gson from those keys; it is also Java-serializable. Each override first asks PatchProxy,
 * passing the shared changeQuickRedirect. It falls back to the field-wise body only when the proxy
 * reports that it is unsupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Style(
  @JvmField
  @SerializedName("background_color")
  var backgroundColor: String? =
      null,
  @JvmField
  @SerializedName("streamer_img")
  var streamerImg: Image? =
      null
) : Serializable {
  /**
   * Two styles are equal only when both the colour string and the Image match, and null equals
   * only null.
   */
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28049)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is Style) return false
    if (backgroundColor != other.backgroundColor) return false
    if (streamerImg != other.streamerImg) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28048)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // When both fields are null the hash is 0, so an empty Style hashes to 0.
    var result = backgroundColor?.hashCode() ?: 0
    result = 31 * result + (streamerImg?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28050)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "Style(backgroundColor=$backgroundColor, streamerImg=$streamerImg)"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 0x1L
  }
}
