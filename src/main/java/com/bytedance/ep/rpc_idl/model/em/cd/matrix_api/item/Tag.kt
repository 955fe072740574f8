/*
 * Holds a key/value string pair, filled by Gson from the key and value JSON fields, with equality
 * and hashing over both. Each method returns PatchProxy's result when it isSupported and otherwise
 * computes its own.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tag(
  @SerializedName("key")
  var key: String? = null,
  @SerializedName("value")
  var value: String? = null
  ) : Serializable {
  override fun equals(other: Any?): Boolean {
    var proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25052)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is Tag) return false
    if (key != other.key) return false
    if (value != other.value) return false
    return true
  }
  
  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25050)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Null fields count as 0, so Tag(null, null) hashes to 0 and Tag(null, v) hashes to v's own
    // hash.
    var result = key?.hashCode()?:0
    result = 31 * result + (value?.hashCode()?:0)
    return result
  }
  
  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25053)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "Tag(key=$key, value=$value)"
  }
  
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  
    /**
     * Pins the serialization id, so stored Tags stay readable as long as it is unchanged.
     */
    private const val serialVersionUID = 1L
  }
}
