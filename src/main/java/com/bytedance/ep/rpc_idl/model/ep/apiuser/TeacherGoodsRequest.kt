/*
 * Carries three nullable Long values, teacher_id, cursor and count, for Gson and Java
 * serialization; equality and hashing compare all three in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeacherGoodsRequest(
  @SerializedName("teacher_id")
  var teacherId: Long? = null,

  @SerializedName("cursor")
  var cursor: Long? = null,

  @SerializedName("count")
  var count: Long? = null,

) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TeacherGoodsRequest) return false
    if (teacherId != other.teacherId) return false
    if (cursor != other.cursor) return false
    if (count != other.count) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // With teacherId 1, cursor null and count 10 this yields 1, then 31, then 31 * 31 + 10 = 971.
    result = 31 * result + (teacherId?.hashCode() ?: 0)
    // A null cursor still multiplies by 31, so each field's position changes the hash.
    result = 31 * result + (cursor?.hashCode() ?: 0)
    result = 31 * result + (count?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "TeacherGoodsRequest(teacherId=$teacherId, cursor=$cursor, count=$count)"
  }
}
