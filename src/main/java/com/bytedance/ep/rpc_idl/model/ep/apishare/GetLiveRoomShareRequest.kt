/*
 * Carries one optional lesson_id for a request, mapped by Gson and serializable. equals, hashCode
 * and toString each call PatchProxy.proxy with changeQuickRedirect first and return the proxy's
 * result when it is supported. Otherwise equality and hashing use lessonId alone, so requests with
 * the same id compare equal and hash the same.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLiveRoomShareRequest(
  @JvmField
  @SerializedName("lesson_id")
  var lessonId: Long? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26323)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetLiveRoomShareRequest) {
      return false
    } else if (this.lessonId != other.lessonId) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26322)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // A null id hashes to 0. A non-null Long XORs its upper and lower 32 bits, so lessonId 3 gives
    // 3.
    return lessonId?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26324)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "GetLiveRoomShareRequest(lessonId=" + lessonId + ")"
  }
}
