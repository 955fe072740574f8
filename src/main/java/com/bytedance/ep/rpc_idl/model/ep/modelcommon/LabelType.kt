/*
 * Enumerates label kinds. Gson reads and writes each constant as its SerializedName string, so "3"
 * maps to GoodsTags, whose value is also 3.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LabelType constructor(@JvmField val value: Int) {
  @SerializedName("1")
  ThirdCategory(1),
  @SerializedName("2")
  SellingPoints(2),
  @SerializedName("3")
  GoodsTags(3),
  @SerializedName("4")
  SelectionTags(4);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
