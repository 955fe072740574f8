/*
 * Models a profile reply for Gson as a nullable User plus six Int counters that stay 0 when their
 * keys are missing. It is Java-serializable, and equality and hashing combine the user with every
 * counter in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfileResponse(
  @SerializedName("user")
  var user: User? = null,

  @SerializedName("style")
  var style: Int = 0,

  @SerializedName("paper_count")
  var paperCount: Int = 0,

  @SerializedName("coupon_count")
  var couponCount: Int = 0,

  @SerializedName("course_count")
  var courseCount: Int = 0,

  @SerializedName("favorite_count")
  var favoriteCount: Int = 0,

  @SerializedName("unuse_coupon_cnt")
  var unuseCouponCnt: Int = 0,

) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProfileResponse) return false
    // Relies on User's own equals, and two null users count as equal.
    if (user != other.user) return false
    if (other.style != style) return false
    if (other.paperCount != paperCount) return false
    if (other.couponCount != couponCount) return false
    if (other.courseCount != courseCount) return false
    if (other.favoriteCount != favoriteCount) return false
    if (other.unuseCouponCnt != unuseCouponCnt) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // A null user adds 0, so a response with no user and all counters at 0 hashes to 0.
    result = 31 * result + (user?.hashCode() ?: 0)
    result = 31 * result + style
    // Int arithmetic wraps silently on overflow here rather than failing.
    result = 31 * result + paperCount
    result = 31 * result + couponCount
    result = 31 * result + courseCount
    result = 31 * result + favoriteCount
    result = 31 * result + unuseCouponCnt
    return result
  }

  override fun toString(): String {
    return "ProfileResponse(user=$user, style=$style, paperCount=$paperCount, couponCount=$couponCount, courseCount=$courseCount, favoriteCount=$favoriteCount, unuseCouponCnt=$unuseCouponCnt)"
  }
}
