/*
 * Holds the user_id and role keys as nullable values, so Gson can leave either null when omitted;
 * equality and hashing treat two nulls as matching.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfileRequest(
  @SerializedName("user_id")
  var userId: Long? = null,

  @SerializedName("role")
  var role: Int? = null,

) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProfileRequest) return false
    if (userId != other.userId) return false
    if (role != other.role) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // For userId 5 and role 2 this gives 31 * 5 + 2 = 157.
    result = 31 * result + (userId?.hashCode() ?: 0)
    result = 31 * result + (role?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ProfileRequest(userId=$userId, role=$role)"
  }
}
