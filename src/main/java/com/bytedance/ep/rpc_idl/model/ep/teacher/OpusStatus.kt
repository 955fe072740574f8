/*
 * Enumerates opus review states; Gson maps each constant to and from its quoted number, which
 * equals the constant's value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacher

import com.google.gson.annotations.SerializedName

enum class OpusStatus(@JvmField val value: Int){
  @SerializedName("1")
  UnderReview(1),
  @SerializedName("2")
  PassReview(2),
  @SerializedName("3")
  FailReview(3),
  @SerializedName("4")
  Delete(4),
  @SerializedName("5")
  Effect(5),
  ;
  companion object {
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }
  
}
