/*
 * Lists the reasons a user can give as feedback on recommended content, with Reserve as the zero
 * entry. Gson maps each constant by its SerializedName string, for example "3" to DislikeCategory,
 * and value repeats that number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.recommendrank

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class FeedbackType(
  @JvmField
  public val `value`: Int
) {
  /**
   * 占位
   */
  @SerializedName("0")
  Reserve(0),
  /**
   * 不喜欢该授课内容
   */
  @SerializedName("1")
  DislikeGoods(1),
  /**
   * 不喜欢该老师
   */
  @SerializedName("2")
  DislikeTeacher(2),
  /**
   * 不喜欢该类内容
   */
  @SerializedName("3")
  DislikeCategory(3),
  /**
   * 你已经学过这节课
   */
  @SerializedName("4")
  CourseRepeat(4),
  /**
   * 建议修改标题
   */
  @SerializedName("5")
  BadTitle(5),
  /**
   * 建议修改封面
   */
  @SerializedName("6")
  BadCover(6);

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
