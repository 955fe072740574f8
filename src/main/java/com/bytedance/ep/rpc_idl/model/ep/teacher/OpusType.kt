/*
 * Enumerates opus media kinds, serialized by Gson as the quoted numbers "1" and "2", matching
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacher

import com.google.gson.annotations.SerializedName

enum class OpusType(@JvmField val value: Int){
  @SerializedName("1")
  Image(1),
  @SerializedName("2")
  Video(2),
  ;
  companion object {
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }
  
}
