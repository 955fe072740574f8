/*
 * Numbers the display styles 1 to 3; Gson reads and writes the string codes, while value gives the
 * same number to code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DisplayStyle(@JvmField val value: Int) {
  @SerializedName("1")
  CertIdOnly(1),
  @SerializedName("2")
  AvatarStandard(2),
  @SerializedName("3")
  AvatarHighlighted(3);
  companion object {
    @Suppress("unused")
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
