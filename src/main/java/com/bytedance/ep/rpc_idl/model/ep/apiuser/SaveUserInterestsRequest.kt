/*
 * Sends a nullable list of Long ids under the interests key, with equality and hashing based on
 * the list contents.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SaveUserInterestsRequest(
  @SerializedName("interests")
  var interests: List<Long>? = null,

) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SaveUserInterestsRequest) return false
    if (interests != other.interests) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // A null list hashes to 0 but an empty one to 1, and element order affects both hash and
    // equality.
    result = 31 * result + (interests?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SaveUserInterestsRequest(interests=$interests)"
  }
}
