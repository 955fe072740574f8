/*
 * Gson reads and writes these constants as the JSON strings "1" and "2", not as their Int value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.google.gson.annotations.SerializedName

enum class CourseLessonAnchorType(@JvmField val value: Int) {
  @SerializedName("1")
  Needed(1),

  @SerializedName("2")
  UnNeeded(2);

  companion object
}
