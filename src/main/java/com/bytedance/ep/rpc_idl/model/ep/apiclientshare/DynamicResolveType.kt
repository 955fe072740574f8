/*
 * Gson maps the wire value "1" to RoomShare, whose value field also holds the int 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiclientshare

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DynamicResolveType private constructor(
  @JvmField
  val value: Int
) {
  @SerializedName("1")
  RoomShare(1);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
