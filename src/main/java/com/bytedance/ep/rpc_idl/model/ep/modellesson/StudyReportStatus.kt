/*
 * Lists five states numbered 0 to 4, each written by Gson as the text of its number, so NotSupport
 * is "0" and Ready is "4".
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class StudyReportStatus(@JvmField val value: Int) {
  @SerializedName("0")
  NotSupport(0),
  @SerializedName("1")
  NotGen(1),
  @SerializedName("2")
  NotStudy(2),
  @SerializedName("3")
  Building(3),
  @SerializedName("4")
  Ready(4);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
