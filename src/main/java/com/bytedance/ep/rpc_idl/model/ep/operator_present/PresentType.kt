/*
 * Two-valued enum that Gson writes and reads by its annotated name "0" or "1", which equals value.
 */
package com.bytedance.ep.rpc_idl.model.ep.operator_present

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PresentType(@JvmField val value: Int) {
  @SerializedName(value = "0")
  PresentAll(0),

  @SerializedName(value = "1")
  PresentOne(1);
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }
}
