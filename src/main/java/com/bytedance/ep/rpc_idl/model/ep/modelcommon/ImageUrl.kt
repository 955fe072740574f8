/*
 * Wraps a single url string so that lists of image addresses can be mapped by Gson and compared by
 * value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class ImageUrl(
    @JvmField
    @SerializedName("url")
    public var url: String? = null
) : Serializable {

   override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ImageUrl) {
      return false
    }

    if (url != other.url) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    // A null url hashes to 0, which agrees with equals treating two null urls as equal.
    var result:Int = url.hashCode()
    return result
  }

  override fun toString(): String {
    return "ImageUrl(url=$url)"
  }

  companion object {
    private const val serialVersionUID = 1L
  }
}
