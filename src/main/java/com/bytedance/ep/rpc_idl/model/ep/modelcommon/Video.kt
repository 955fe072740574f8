/*
 * Models a video as twenty mutable fields that Gson maps from the snake_case keys in the
 * SerializedName annotations. It nests a list of VideoUrl and three Image values, so its equality
 * and hashing depend on theirs. Each generated method first passes its arguments to
 * PatchProxy.proxy with the shared changeQuickRedirect. When the proxy's answer reports
 * isSupported, that answer is returned as is; otherwise the method works directly on the fields.
 * equals and hashCode walk the fields in the same order, so two equal videos always hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default of null or zero, so a Video can be built with no arguments and any
 * subset filled in later through the public fields.
 */
class Video(
  @JvmField
  @field:SerializedName("uri")
  var uri: String? = null,
  @JvmField
  @field:SerializedName("width")
  var width: Int = 0,
  @JvmField
  @field:SerializedName("height")
  var height: Int = 0,
  @JvmField
  @field:SerializedName("url_list")
  var urlList: List<VideoUrl>? = null,
  @JvmField
  @field:SerializedName("cover_image")
  var coverImage: Image? = null,
  @JvmField
  @field:SerializedName("duration")
  var duration: Double = 0.0,
  @JvmField
  @field:SerializedName("alarm_text")
  var alarmText: String? = null,
  @JvmField
  @field:SerializedName("codec_type")
  var codecType: Int = 0,
  @JvmField
  @field:SerializedName("definition")
  var definition: Int = 0,
  @JvmField
  @field:SerializedName("video_model")
  var videoModel: String? = null,
  @JvmField
  @field:SerializedName("p2p_type")
  var p2pType: Int = 0,
  @JvmField
  @field:SerializedName("file_hash")
  var fileHash: String? = null,
  @JvmField
  @field:SerializedName("animated_cover_image")
  var animatedCoverImage: Image? = null,
  @JvmField
  @field:SerializedName("play_auth_token")
  var playAuthToken: String? = null,
  @JvmField
  @field:SerializedName("kds_token")
  var kdsToken: String? = null,
  @JvmField
  @field:SerializedName("file_name")
  var fileName: String? = null,
  @JvmField
  @field:SerializedName("size")
  var size: Int = 0,
  @JvmField
  @field:SerializedName("cover_image_blur")
  var coverImageBlur: Image? = null,
  @JvmField
  @field:SerializedName("format_type")
  var formatType: Int = 0,
  @JvmField
  @field:SerializedName("encoded_secret_key")
  var decodedSecretKey: String? = null
) : Serializable {
  // changeQuickRedirect is one static, public, mutable handle shared by every Video; each method
  // hands it to PatchProxy.proxy before doing its own work.
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val serialVersionUID = 1L
  }

  // componentN numbers follow constructor order, not the order written here: component1 is uri,
  // component10 is videoModel and component20 is decodedSecretKey, so destructuring picks fields
  // by position.
  operator fun component1(): String? {
    return uri
  }

  operator fun component10(): String? {
    return videoModel
  }

  operator fun component11(): Int {
    return p2pType
  }

  operator fun component12(): String? {
    return fileHash
  }

  operator fun component13(): Image? {
    return animatedCoverImage
  }

  operator fun component14(): String? {
    return playAuthToken
  }

  operator fun component15(): String? {
    return kdsToken
  }

  operator fun component16(): String? {
    return fileName
  }

  operator fun component17(): Int {
    return size
  }

  operator fun component18(): Image? {
    return coverImageBlur
  }

  operator fun component19(): Int {
    return formatType
  }

  operator fun component2(): Int {
    return width
  }

  operator fun component20(): String? {
    return decodedSecretKey
  }

  operator fun component3(): Int {
    return height
  }

  operator fun component4(): List<VideoUrl>? {
    return urlList
  }

  operator fun component5(): Image? {
    return coverImage
  }

  operator fun component6(): Double {
    return duration
  }

  operator fun component7(): String? {
    return alarmText
  }

  operator fun component8(): Int {
    return codecType
  }

  operator fun component9(): Int {
    return definition
  }

  // copy hands the current urlList and Image references to the new Video unchanged, so both
  // objects share the same list and images until one field is reassigned.
  fun copy(
    uri: String? = this.uri,
    width: Int = this.width,
    height: Int = this.height,
    urlList: List<VideoUrl>? = this.urlList,
    coverImage: Image? = this.coverImage,
    duration: Double = this.duration,
    alarmText: String? = this.alarmText,
    codecType: Int = this.codecType,
    definition: Int = this.definition,
    videoModel: String? = this.videoModel,
    p2pType: Int = this.p2pType,
    fileHash: String? = this.fileHash,
    animatedCoverImage: Image? = this.animatedCoverImage,
    playAuthToken: String? = this.playAuthToken,
    kdsToken: String? = this.kdsToken,
    fileName: String? = this.fileName,
    size: Int = this.size,
    coverImageBlur: Image? = this.coverImageBlur,
    formatType: Int = this.formatType,
    decodedSecretKey: String? = this.decodedSecretKey
  ): Video {
    (PatchProxy.proxy(
      arrayOf(
        uri, width, height, urlList, coverImage, duration, alarmText, codecType, definition, videoModel,
        p2pType, fileHash, animatedCoverImage, playAuthToken, kdsToken, fileName, size, coverImageBlur,
        formatType, decodedSecretKey
      ), this, changeQuickRedirect, false, 28057))
      .run {
        // Once the proxy reports isSupported, its result is cast to Video and the constructor
        // below is never reached.
        if (isSupported) {
          return result as Video
        }
      }
    return Video(
      uri, width, height, urlList, coverImage, duration, alarmText, codecType, definition, videoModel,
      p2pType, fileHash, animatedCoverImage, playAuthToken, kdsToken, fileName, size, coverImageBlur,
      formatType, decodedSecretKey
    )
  }

  override fun equals(other: Any?): Boolean {
    (PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28059))
      .run {
        if (isSupported) {
          return result as Boolean
        }
      }
    if (this === other) return true
    if (other !is Video) return false
    // Fields are checked in declaration order, and the first mismatch returns false without
    // looking at the rest.
    if (uri != other.uri) return false
    if (width != other.width) return false
    if (height != other.height) return false
    // List equality compares elements pairwise in order using VideoUrl.equals; two null lists
    // match, but a null list and an empty list do not.
    if (urlList != other.urlList) return false
    // The three Image fields, here and below, compare through Image's own equals.
    if (coverImage != other.coverImage) return false
    // boxed Double equality: NaN equals NaN, 0.0 differs from -0.0
    if (duration.compareTo(other.duration) != 0) return false
    if (alarmText != other.alarmText) return false
    if (codecType != other.codecType) return false
    if (definition != other.definition) return false
    if (videoModel != other.videoModel) return false
    if (p2pType != other.p2pType) return false
    if (fileHash != other.fileHash) return false
    if (animatedCoverImage != other.animatedCoverImage) return false
    if (playAuthToken != other.playAuthToken) return false
    if (kdsToken != other.kdsToken) return false
    if (fileName != other.fileName) return false
    if (size != other.size) return false
    if (coverImageBlur != other.coverImageBlur) return false
    if (formatType != other.formatType) return false
    if (decodedSecretKey != other.decodedSecretKey) return false

    return true
  }

  override fun hashCode(): Int {
    (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28058))
      .run {
        if (isSupported) {
          return result as Int
        }
      }
    // Mirrors equals field by field: each step multiplies by 31 and adds the next field's hash,
    // with null as 0 and Ints added directly. With only width 2 and height 3 set, the first steps
    // give 0, 2 and 65, and every later zero field just multiplies by 31, wrapping on overflow.
    var result = uri?.hashCode() ?: 0
    result = 31 * result + width
    result = 31 * result + height
    // The list hash is built from each element's VideoUrl.hashCode, which keeps it in step with
    // the element-wise list equality.
    result = 31 * result + (urlList?.hashCode() ?: 0)
    result = 31 * result + (coverImage?.hashCode() ?: 0)
    // Double.hashCode works from the bit pattern, in line with the compareTo test in equals: 0.0
    // and -0.0 hash differently, while NaN values hash alike.
    result = 31 * result + duration.hashCode()
    result = 31 * result + (alarmText?.hashCode() ?: 0)
    result = 31 * result + codecType
    result = 31 * result + definition
    result = 31 * result + (videoModel?.hashCode() ?: 0)
    result = 31 * result + p2pType
    result = 31 * result + (fileHash?.hashCode() ?: 0)
    result = 31 * result + (animatedCoverImage?.hashCode() ?: 0)
    result = 31 * result + (playAuthToken?.hashCode() ?: 0)
    result = 31 * result + (kdsToken?.hashCode() ?: 0)
    result = 31 * result + (fileName?.hashCode() ?: 0)
    result = 31 * result + size
    result = 31 * result + (coverImageBlur?.hashCode() ?: 0)
    result = 31 * result + formatType
    result = 31 * result + (decodedSecretKey?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28060))
      .run {
        if (isSupported) {
          return result as String
        }
      }
    // Prints every field in constructor order, including playAuthToken, kdsToken and
    // decodedSecretKey.
    return "Video(uri=$uri, width=$width, height=$height, urlList=$urlList, coverImage=$coverImage, duration=$duration, alarmText=$alarmText, codecType=$codecType, definition=$definition, videoModel=$videoModel, p2pType=$p2pType, fileHash=$fileHash, animatedCoverImage=$animatedCoverImage, playAuthToken=$playAuthToken, kdsToken=$kdsToken, fileName=$fileName, size=$size, coverImageBlur=$coverImageBlur, formatType=$formatType, decodedSecretKey=$decodedSecretKey)"
  }

}
