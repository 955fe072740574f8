/*
 * Holds one optional string, commonPlaceHolder, with equality, hash and text form based on it
 * alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

data class SaveUserInterestsResponse(
  val commonPlaceHolder: String? = null,

) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SaveUserInterestsResponse) return false
    if (commonPlaceHolder != other.commonPlaceHolder) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    result = 31 * result + (commonPlaceHolder?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SaveUserInterestsResponse(commonPlaceHolder=$commonPlaceHolder)"
  }
}
