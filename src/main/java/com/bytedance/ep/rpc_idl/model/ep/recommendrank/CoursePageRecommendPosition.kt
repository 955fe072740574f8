/*
 * Names where a course page recommendation is placed. Gson reads and writes each constant as its
 * SerializedName string, which equals the number stored in value.
 */
package com.bytedance.ep.rpc_idl.model.ep.recommendrank

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class CoursePageRecommendPosition(
  @JvmField
  public val `value`: Int
) {
  /**
   * 位于二跳tab
   */
  @SerializedName("1")
  HalfTab(1),
  /**
   * 位于底部 50%
   */
  @SerializedName("2")
  HalfBottom(2);

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
