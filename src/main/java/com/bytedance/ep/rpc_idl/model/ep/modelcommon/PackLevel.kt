/*
 * Lists four levels whose value equals their number. Gson maps the strings "25" to "100" onto
 * these constants, so an unlisted string such as "30" matches none of them.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PackLevel constructor(@JvmField val value: Int) {
  @SerializedName("25")
  LV25(25),
  @SerializedName("50")
  LV50(50),
  @SerializedName("75")
  LV75(75),
  @SerializedName("100")
  LV100(100);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
