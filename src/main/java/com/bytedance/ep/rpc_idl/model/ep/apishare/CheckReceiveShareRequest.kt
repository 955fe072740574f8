/*
 * Carries a single optional share_id for a request, mapped by Gson and serializable. equals,
 * hashCode and toString each first pass their arguments, this and changeQuickRedirect to
 * PatchProxy.proxy, and return its result when isSupported is true. Otherwise equality and hashing
 * depend on shareId alone, so two requests with the same id act as the same map key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckReceiveShareRequest(
  @JvmField
  @SerializedName("share_id")
  var shareId: Long? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26304)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is CheckReceiveShareRequest) {
      return false
    } else if (this.shareId != other.shareId) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26303)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // A null id hashes to 0. A Long hashes to the XOR of its high and low 32 bits, so shareId 5
    // gives 5.
    return shareId?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26306)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "CheckReceiveShareRequest(shareId=" + shareId + ")"
  }
}
