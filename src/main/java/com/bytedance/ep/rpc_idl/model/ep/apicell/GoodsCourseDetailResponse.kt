/*
 * Holds a course-detail payload that Gson fills from snake_case JSON keys into six mutable fields,
 * and that Java serialization can also write. The equals, hashCode and toString overrides each
 * first pass their arguments to PatchProxy.proxy, along with this, the shared static
 * changeQuickRedirect and a fixed int. When the returned result reports isSupported, its result is
 * cast and returned instead of running the body. Otherwise they compare, hash or print the six
 * fields in declaration order, so a new field has to be added to all three.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicell

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GoodsCourseDetailResponse(
  @SerializedName("course")
  @JvmField
  var course: Cell? = null,
  @SerializedName("can_rating")
  @JvmField
  var canRating: Boolean = false,
  @SerializedName("rating_reason")
  @JvmField
  var ratingReason: String? = null,
  @SerializedName("rating_status")
  @JvmField
  var ratingStatus: Int = 0,
  @SerializedName("quick_entrance")
  @JvmField
  var quickEntrance: Lesson? = null,
  @SerializedName("quick_entrance_info")
  @JvmField
  var quickEntranceInfo: LessonInfo? = null
) : Serializable {
  companion object {
    /**
     * A fixed stream version, so streams written by another version of this class are rejected
     * when read back.
     */
    private const val serialVersionUID = 1L

    /**
     * This is static and mutable, so one value is shared by every instance and read by all three
     * overrides on each call.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
            25227)
    // The result is cast without a check, so a supported result of any other type throws
    // ClassCastException.
    if (proxyResult.isSupported) {
      return (proxyResult.result as Boolean)
    }
    // This runs only when the proxy declines: identity first, then type, then each field with
    // Kotlin ==, which treats two nulls as equal.
    if (this === other) return true
    if (other !is GoodsCourseDetailResponse) return false

    if (course != other.course) return false
    if (canRating != other.canRating) return false
    if (ratingReason != other.ratingReason) return false
    if (ratingStatus != other.ratingStatus) return false
    if (quickEntrance != other.quickEntrance) return false
    if (quickEntranceInfo != other.quickEntranceInfo) return false

    return true
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25226)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Int)
    }
    // This is a base-31 polynomial in field order, with null as 0 and canRating as 1 or 0; with
    // all default values every term is 0, so the hash is 0.
    var result = course?.hashCode() ?: 0
    result = 31 * result + (if (canRating) 1 else 0)
    result = 31 * result + (ratingReason?.hashCode() ?: 0)
    result = 31 * result + ratingStatus
    result = 31 * result + (quickEntrance?.hashCode() ?: 0)
    result = 31 * result + (quickEntranceInfo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25229)
    if (proxyResult.isSupported) {
      return (proxyResult.result as String)
    }
    // Null fields print as the text null, e.g. the output ends with quickEntranceInfo=null).
    val builder = StringBuilder()
    builder.append("GoodsCourseDetailResponse(")
    builder.append("course=$course, ")
    builder.append("canRating=$canRating, ")
    builder.append("ratingReason=$ratingReason, ")
    builder.append("ratingStatus=$ratingStatus, ")
    builder.append("quickEntrance=$quickEntrance, ")
    builder.append("quickEntranceInfo=$quickEntranceInfo)")
    return builder.toString()
  }
}
