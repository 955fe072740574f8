/*
 * Holds one live room's state as Gson reads it from JSON, and each @SerializedName ties a
 * snake_case key to a public field. Every parameter has a default, so the class gets a no-argument
 * constructor, and any key missing from the reply leaves that field at 0, false or null.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetConvenientLiveRoomInfoResponse(
  @SerializedName("room_id")
  @JvmField
  var roomId: Long = 0,
  @SerializedName("live_on")
  @JvmField
  var liveOn: Boolean = false,
  @SerializedName("room_name")
  @JvmField
  var roomName: String? = null,
  @SerializedName("room_cover")
  @JvmField
  var roomCover: Image? = null,
  @SerializedName("room_cover_blur")
  @JvmField
  var roomCoverBlur: Image? = null,
  @SerializedName("teacher_info")
  @JvmField
  var teacherInfo: User? = null,
  @SerializedName("num_enter_person_times")
  @JvmField
  var numEnterPersonTimes: Long = 0,
  @SerializedName("duration")
  @JvmField
  var duration: Long = 0,
  @SerializedName("num_watching_users")
  @JvmField
  var numWatchingUsers: Long = 0,
  @SerializedName("num_comments")
  @JvmField
  var numComments: Long = 0,
  @SerializedName("close_reason")
  @JvmField
  var closeReason: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Fixed at 1 so Java serialization can still read stored instances after fields change;
     * changing it makes those instances fail to load.
     */
    private const val serialVersionUID = 1L
  }
}
