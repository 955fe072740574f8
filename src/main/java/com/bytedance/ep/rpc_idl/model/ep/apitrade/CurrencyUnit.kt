/*
 * Enum of currency units whose constants Gson maps to the JSON strings "1" and "2", with the same
 * numbers kept in value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName

@Suppress("unused")
enum class CurrencyUnit(@JvmField val value: Int) {

  @SerializedName("1")
  RMB(1),

  @SerializedName("2")
  VCion(2);

  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }
}
