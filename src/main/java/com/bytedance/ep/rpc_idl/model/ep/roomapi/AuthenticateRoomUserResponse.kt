/*
 * Carries the token returned by room user authentication, read by Gson from the token key and
 * Java-serializable with serialVersionUID 1. equals, hashCode and toString each ask
 * PatchProxy.proxy first, passing the static changeQuickRedirect. They return its cast result when
 * isSupported, and otherwise fall back to working on token alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class AuthenticateRoomUserResponse(
  @JvmField
  @SerializedName("token")
  public var token: String? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28591)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) return true
    if (other !is AuthenticateRoomUserResponse) return false
    // Strings compare by content here, and two null tokens count as equal.
    if (this.token != other.token) return false
    return true
  }

  override fun hashCode(): Int {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28590)
    if (result.isSupported) {
      return result.result as Int
    }
    val token = this.token
    // A token "a" hashes to 97, and a null token hashes to 0.
    var hash = token?.hashCode() ?: 0
    return hash
  }

  override fun toString(): String {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28593)
    if (result.isSupported) {
      return result.result as String
    }
    return "AuthenticateRoomUserResponse(token=${token})"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
