/*
 * Pairs a url with an expires number that Gson maps from the url and expires keys. It is the
 * element type of Video.urlList, so its equals and hashCode decide how those lists compare and
 * hash. Each method first asks PatchProxy.proxy and returns the proxy's result whenever
 * isSupported is set.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoUrl(
  @JvmField
  @field:SerializedName("url")
  var url: String? = null,
  @JvmField
  @field:SerializedName("expires")
  var expires: Int = 0
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val serialVersionUID = 1L
  }

  operator fun component1(): String? {
    return url
  }

  operator fun component2(): Int {
    return expires
  }

  /**
   * Both arguments default to the current values, so copy(expires = 0) keeps url and changes only
   * expires.
   */
  fun copy(url: String? = this.url, expires: Int = this.expires): VideoUrl {
    (PatchProxy.proxy(arrayOf<Any?>(url, expires), this, changeQuickRedirect, false, 28070))
      .run {
        if (isSupported) {
          return result as VideoUrl
        }
      }
    return VideoUrl(url, expires)
  }

  override fun equals(other: Any?): Boolean {
    (PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28067))
      .run {
        if (isSupported) {
          return result as Boolean
        }
      }
    if (this === other) return true
    if (other !is VideoUrl) return false
    // Two VideoUrls match only when url and expires both match; two null urls count as equal.
    if (url != other.url) return false
    if (expires != other.expires) return false

    return true
  }

  override fun hashCode(): Int {
    (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28066))
      .run {
        if (isSupported) {
          return result as Int
        }
      }
    // Starts from the url hash, or 0 when url is null, then takes 31 times that plus expires; url
    // null and expires 60 give 0, then 60.
    var result = url?.hashCode() ?: 0
    result = 31 * result + expires
    return result
  }

  override fun toString(): String {
    (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28068))
      .run {
        if (isSupported) {
          return result as String
        }
      }
    return "VideoUrl(url=$url, expires=$expires)"
  }

}
