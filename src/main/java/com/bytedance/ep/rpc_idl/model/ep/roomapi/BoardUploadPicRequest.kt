/*
 * Describes a whiteboard picture upload: the room id plus a list of picture URIs, under the JSON
 * keys room_id and pic_uris. Every override consults PatchProxy.proxy with the shared
 * changeQuickRedirect and returns its result when supported. Only otherwise does it compare, hash
 * or print both fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class BoardUploadPicRequest(
  @JvmField
  @SerializedName("room_id")
  public var roomId: Long? = null,
  @JvmField
  @SerializedName("pic_uris")
  public var picUris: List<String>? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28596)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) return true
    if (other !is BoardUploadPicRequest) return false
    if (this.roomId != other.roomId) return false
    // List equality compares elements in order, so a null list and an empty list differ, as do the
    // same URIs in another order.
    if (this.picUris != other.picUris) return false
    return true
  }

  override fun hashCode(): Int {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28595)
    if (result.isSupported) {
      return result.result as Int
    }
    val roomId = this.roomId
    var hash = roomId?.hashCode() ?: 0
    // This step folds in picUris with factor 31: roomId 5 and picUris null give 31*5+0 = 155.
    hash = 31 * hash + (picUris?.hashCode() ?: 0)
    return hash
  }

  override fun toString(): String {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28599)
    if (result.isSupported) {
      return result.result as String
    }
    return "BoardUploadPicRequest(roomId=${roomId}, picUris=${picUris})"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1
  }
}
