/*
 * Asks for live room information by room id and teacher id, with needNumComments as an optional
 * flag, under the keys room_id, teacher_id and need_num_comments. Each override routes through
 * PatchProxy.proxy with the static changeQuickRedirect and uses its cast result when supported.
 * Otherwise it compares, hashes or prints all three fields in declaration order. Every field is
 * nullable and defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class GetConvenientLiveRoomInfoRequest(
  @JvmField
  @SerializedName("room_id")
  public var roomId: Long? = null,
  @JvmField
  @SerializedName("teacher_id")
  public var teacherId: Long? = null,
  @JvmField
  @SerializedName("need_num_comments")
  public var needNumComments: Boolean? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28606)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) return true
    if (other !is GetConvenientLiveRoomInfoRequest) return false
    if (this.roomId != other.roomId) return false
    if (this.teacherId != other.teacherId) return false
    // Boolean? holds three distinct states, so a request that leaves the flag null never equals
    // one that sets it to false.
    if (this.needNumComments != other.needNumComments) return false
    return true
  }

  override fun hashCode(): Int {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28605)
    if (result.isSupported) {
      return result.result as Int
    }
    val roomId = this.roomId
    var hash = roomId?.hashCode() ?: 0
    val teacherId = this.teacherId
    hash = 31 * hash + (teacherId?.hashCode() ?: 0)
    val needNumComments = this.needNumComments
    // The hash folds the fields left to right with factor 31: roomId 1, teacherId 2 and
    // needNumComments true give (1*31+2)*31+1231 = 2254, because true hashes to 1231.
    hash = 31 * hash + (needNumComments?.hashCode() ?: 0)
    return hash
  }

  override fun toString(): String {
    val result =
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28608)
    if (result.isSupported) {
      return result.result as String
    }
    return "GetConvenientLiveRoomInfoRequest(roomId=${roomId}, teacherId=${teacherId}, needNumComments=${needNumComments})"
  }

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Java serialization accepts stored instances only while this version number matches on both
     * sides.
     */
    private const val serialVersionUID: Long = 1
  }
}
