/*
 * Describes an image by its pixel size, uri and GIF flag, plus two lists of ImageUrl entries:
 * url_list and download_list. All fields are mapped by Gson field names, and the class is
 * Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class Image(
    @JvmField
    @SerializedName("width")
    public var width: Int = 0,
    @JvmField
    @SerializedName("height")
    public var height: Int = 0,
    @JvmField
    @SerializedName("uri")
    public var uri: String? = null,
    @JvmField
    @SerializedName("url_list")
    public var urlList: List<ImageUrl>? = null,
    @JvmField
    @SerializedName("is_gif")
    public var isGif: Boolean = false,
    @JvmField
    @SerializedName("download_list")
    public var downloadList: List<ImageUrl>? = null
) : Serializable {

   override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Image) {
      return false
    }

    if (width != other.width) {
      return false
    }
    if (height != other.height) {
      return false
    }
    if (uri != other.uri) {
      return false
    }
    // Lists compare element by element through ImageUrl.equals. Lists holding the same urls in the
    // same order match, while reordered lists do not.
    if (urlList != other.urlList) {
      return false
    }
    if (isGif != other.isGif) {
      return false
    }
    if (downloadList != other.downloadList) {
      return false
    }

    return true
  }

  /**
   * Combines all six fields in declaration order, where null uri or null lists add 0 and isGif
   * adds 1 or 0. For example, width 2 and height 3 give 65. With everything else null or false,
   * the next four steps give 2015, 62465, 1936415 and 60028865.
   */
  override fun hashCode(): Int {
    var result:Int = width
          result = 31 * result + height
          result = 31 * result + uri.hashCode()
          result = 31 * result + urlList.hashCode()
          result = 31 * result + (if (isGif) 1 else 0)
          result = 31 * result + downloadList.hashCode()
    return result
  }

  override fun toString(): String {
    return "Image(width=$width, height=$height, uri=$uri, urlList=$urlList, isGif=$isGif, downloadList=$downloadList)"
  }

  companion object {
    private const val serialVersionUID = 1L
  }
}
