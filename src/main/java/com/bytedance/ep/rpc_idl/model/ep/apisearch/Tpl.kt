/*
 * Holds five nullable fields that Gson maps to JSON keys of the same names, and can be written
 * with Java serialization. Each of equals, hashCode and toString first calls PatchProxy.proxy with
 * changeQuickRedirect. When the returned proxy reports isSupported, its result is returned.
 * Otherwise the method runs the field-by-field logic below. equals and hashCode read the same five
 * fields, so equal objects always hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Tpl(
  @JvmField
  @SerializedName("tpl")
  var tpl: String? = null,
  @JvmField
  @SerializedName("id")
  var id: String? = null,
  @JvmField
  @SerializedName("type")
  var type: String? = null,
  @JvmField
  @SerializedName("url")
  var url: String? = null,
  @JvmField
  @SerializedName("display")
  var display: Display? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26300)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) {
      return true
    }
    // Each field is compared with ==, which calls that field's equals, so display matches by
    // whatever equality Display defines.
    if (other !is Tpl) {
      return false
    } else if (this.tpl != other.tpl) {
      return false
    } else if (this.id != other.id) {
      return false
    } else if (this.type != other.type) {
      return false
    } else if (this.url != other.url) {
      return false
    } else if (this.display != other.display) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26299)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Folds the fields in declaration order as h = h*31 + fieldHash, with null counted as 0. For
    // example, with only url set the result is url.hashCode()*31, and with all fields null it is
    // 0. Int overflow wraps silently.
    var result = tpl?.hashCode() ?: 0
    result *= 31
    result += id?.hashCode() ?: 0
    result *= 31
    result += type?.hashCode() ?: 0
    result *= 31
    result += url?.hashCode() ?: 0
    result *= 31
    result += display?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26301)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "Tpl(tpl=" + tpl + ", id=" + id + ", type=" + type + ", url=" + url + ", display=" + display + ")"
  }
}
