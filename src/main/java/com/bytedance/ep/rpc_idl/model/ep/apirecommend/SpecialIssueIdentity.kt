/*
 * Gson reads and writes ShortVideo as "1", matching its value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.google.gson.annotations.SerializedName

enum class SpecialIssueIdentity(@JvmField val value: Int) {
  @SerializedName("1")
  ShortVideo(1),
  ;

  companion object
}
