/*
 * Represents a refund order reply that holds a single read-only string. Unlike the other types
 * here, it has no @SerializedName, is not Serializable and has no serialVersionUID. Its three
 * overrides first try PatchProxy.proxy and otherwise work on commonPlaceHolder alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

public data class RefundOrderV2Response(
  public val commonPlaceHolder: String? = null
) {
  override fun equals(other: Any?): Boolean {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27056)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Boolean
    }
    if (this === other) {
      return true
    }

    if (other !is RefundOrderV2Response) {
      return false
    }
    if (commonPlaceHolder != other.commonPlaceHolder) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27055)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    // The hash is just the string's hash, or 0 when it is null, so a default instance hashes to 0
    // and equals any other default instance.
    var result = commonPlaceHolder?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27057)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as String
    }
    // A null value prints as commonPlaceHolder=null.
    return "RefundOrderV2Response(commonPlaceHolder=$commonPlaceHolder)"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
