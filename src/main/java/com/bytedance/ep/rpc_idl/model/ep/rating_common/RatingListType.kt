/*
 * Enumerates rating list kinds. Gson reads and writes each constant by its SerializedName string,
 * and value holds the same number as an Int for code.
 */
package com.bytedance.ep.rpc_idl.model.ep.rating_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class RatingListType(
  @JvmField
  public val `value`: Int
) {
  @SerializedName("0")
  Reverse(0),
  @SerializedName("1")
  CourseRating(1),
  @SerializedName("2")
  TeacherRating(2);

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
