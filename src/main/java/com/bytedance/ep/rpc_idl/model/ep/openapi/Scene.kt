/*
 * Lists client scenes as an enum. Gson reads and writes each constant by its annotated name "1" to
 * "5" rather than Admin, App and so on. value holds the same number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class Scene(@JvmField val value: Int) {
  @SerializedName(value = "1")
  Admin(1),

  @SerializedName(value = "2")
  App(2),

  @SerializedName(value = "3")
  Web(3),

  @SerializedName(value = "4")
  NewSDKImageX(4),

  @SerializedName(value = "5")
  NewSDK(5);
  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }
}
