/*
 * Holds a file's uri and url as nullable strings. The class is mapped by Gson, is
 * Java-serializable, and compares equal only when both fields match.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class File(
    @JvmField
    @SerializedName("uri")
    public var uri: String? = null,
    @JvmField
    @SerializedName("url")
    public var url: String? = null
) : Serializable {

   override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is File) {
      return false
    }

    if (uri != other.uri) {
      return false
    }
    if (url != other.url) {
      return false
    }

    return true
  }

  /**
   * Kotlin's nullable hashCode gives 0 for a null uri or url, so a File with both fields null
   * hashes to 0. This agrees with equals, which treats two nulls as equal.
   */
  override fun hashCode(): Int {
    var result:Int = uri.hashCode()
          result = 31 * result + url.hashCode()
    return result
  }

  override fun toString(): String {
    return "File(uri=$uri, url=$url)"
  }

  companion object {
    private const val serialVersionUID = 1L
  }
}
