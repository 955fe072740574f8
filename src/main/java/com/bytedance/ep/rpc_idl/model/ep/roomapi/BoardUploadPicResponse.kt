/*
 * Holds the upload reply as a single read-only commonPlaceHolder string. Unlike the request types,
 * it is not Serializable and has no SerializedName, so Gson uses the field name commonPlaceHolder
 * as the key. equals, hashCode and toString first defer to PatchProxy.proxy with
 * changeQuickRedirect. They compare, hash or print that string only when the proxy result is not
 * supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

public data class BoardUploadPicResponse(
  public val commonPlaceHolder: String? = null
) {
  override fun equals(other: Any?): Boolean {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28601)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) return true
    if (other !is BoardUploadPicResponse) return false
    if (this.commonPlaceHolder != other.commonPlaceHolder) return false
    return true
  }

  override fun hashCode(): Int {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28600)
    if (result.isSupported) {
      return result.result as Int
    }
    val commonPlaceHolder = this.commonPlaceHolder
    // A null placeholder hashes to 0, so every instance built with defaults shares the hash 0.
    var hash = commonPlaceHolder?.hashCode() ?: 0
    return hash
  }

  override fun toString(): String {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28604)
    if (result.isSupported) {
      return result.result as String
    }
    return "BoardUploadPicResponse(commonPlaceHolder=${commonPlaceHolder})"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
