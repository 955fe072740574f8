/*
 * Lists the two item media kinds, Image and Video. Gson converts each by its quoted SerializedName
 * string, and value holds the matching integer.
 */
package com.bytedance.ep.rpc_idl.model.ep.recommendcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ItemType(
  @JvmField
  public val `value`: Int
) {
  @SerializedName("1")
  Image(1),
  @SerializedName("2")
  Video(2);

  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
