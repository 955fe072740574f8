/*
 * Carries the room id for a room user authentication call, written by Gson under room_id and by
 * Java serialization with a fixed serialVersionUID. Each override first calls PatchProxy.proxy
 * with the shared static changeQuickRedirect and returns the proxy's result when isSupported is
 * true. Otherwise it compares, hashes or prints roomId itself.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class AuthenticateRoomUserRequest(
  @JvmField
  @SerializedName("room_id")
  public var roomId: Long? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28586)
    // A supported proxy result replaces the whole body, so the identity, type and field checks
    // below do not run.
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) return true
    if (other !is AuthenticateRoomUserRequest) return false
    if (this.roomId != other.roomId) return false
    return true
  }

  override fun hashCode(): Int {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28585)
    if (result.isSupported) {
      return result.result as Int
    }
    val roomId = this.roomId
    // The hash is the Long hash of roomId, or 0 when it is null, so roomId 5 gives 5.
    var hash = roomId?.hashCode() ?: 0
    return hash
  }

  override fun toString(): String {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28588)
    if (result.isSupported) {
      return result.result as String
    }
    return "AuthenticateRoomUserRequest(roomId=${roomId})"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
