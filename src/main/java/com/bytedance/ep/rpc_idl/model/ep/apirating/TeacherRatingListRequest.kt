/*
 * Bundles teacherId, scoreLevel, cursor and count for a rating-list request as a Java-serializable
 * data class with nullable fields, whose JSON keys are set by Gson's @SerializedName. equals,
 * hashCode and toString each call PatchProxy.proxy with the static changeQuickRedirect first. They
 * run their own body only when the returned object's isSupported is false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherRatingListRequest(
  @SerializedName("teacher_id")
  @JvmField
  var teacherId: Long? = null,
  @SerializedName("score_level")
  @JvmField
  var scoreLevel: Int? = null,
  @SerializedName("cursor")
  @JvmField
  var cursor: Long? = null,
  @SerializedName("count")
  @JvmField
  var count: Int? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    // The argument array wraps other so that a replacement receives it; a result that is not a
    // Boolean makes the cast below throw.
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25947)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
	if (this === other) return true

    if (other !is TeacherRatingListRequest) return false
    if (teacherId != other.teacherId) return false
    if (scoreLevel != other.scoreLevel) return false
    if (cursor != other.cursor) return false
    if (count != other.count) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25946)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
	// With teacherId=1 and the other fields null, the steps give 1, 31, 961 and 29791. The order
	// of the fields therefore shapes the value, and reordering these lines changes every hash.
	var result = teacherId?.hashCode() ?: 0
    result = 31 * result + (scoreLevel?.hashCode() ?: 0)
    result = 31 * result + (cursor?.hashCode() ?: 0)
    result = 31 * result + (count?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25948)
    if (proxy.isSupported) {
      return proxy.result as String
    }
	return "TeacherRatingListRequest(teacherId=$teacherId, scoreLevel=$scoreLevel, cursor=$cursor, count=$count)"
  }
}
