/*
 * Holds a can_receive flag and an integer cannot_receive_reason. Neither can be null, and they
 * default to false and 0. equals compares both fields directly. hashCode and toString first
 * consult PatchProxy.proxy and return its result when isSupported is true, and otherwise fall back
 * to the field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckReceiveShareResponse(
  @JvmField
  @SerializedName("can_receive")
  var canReceive: Boolean = false,
  @JvmField
  @SerializedName("cannot_receive_reason")
  var cannotReceiveReason: Int = 0
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CheckReceiveShareResponse) {
      return false
    } else if (this.canReceive != other.canReceive) {
      return false
    } else if (this.cannotReceiveReason != other.cannotReceiveReason) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26308)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // The boolean counts as 1 or 0, is multiplied by 31, and then the reason is added. For
    // example, canReceive true with reason 2 gives 1*31+2 = 33, and false with 0 gives 0.
    var result = if (canReceive) 1 else 0
    result *= 31
    result += cannotReceiveReason.hashCode()
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26310)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "CheckReceiveShareResponse(canReceive=" + canReceive + ", cannotReceiveReason=" + cannotReceiveReason + ")"
  }
}
