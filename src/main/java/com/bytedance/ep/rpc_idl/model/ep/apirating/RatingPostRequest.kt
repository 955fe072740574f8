/*
 * Holds the fields for posting a rating as a Java-serializable data class, with every property
 * nullable and null by default, and Gson's @SerializedName fixing each JSON key. Each of equals,
 * hashCode and toString first calls PatchProxy.proxy with the static changeQuickRedirect and a
 * per-method constant. Each runs its own body only when the returned object's isSupported is
 * false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RatingPostRequest(
  @SerializedName("course_id")
  @JvmField
  var courseId: Long? = null,
  @SerializedName("score")
  @JvmField
  var score: Int? = null,
  @SerializedName("text")
  @JvmField
  var text: String? = null,
  @SerializedName("img_uris")
  @JvmField
  var imgUris: String? = null,
  @SerializedName("video_id")
  @JvmField
  var videoId: String? = null,
  @SerializedName("video_pos")
  @JvmField
  var videoPos: Int? = null,
  @SerializedName("is_anonymous")
  @JvmField
  var isAnonymous: Boolean? = null,
  @SerializedName("goods_id")
  @JvmField
  var goodsId: Long? = null
) : Serializable {
  /**
   * changeQuickRedirect is static and shared by every instance, so one assignment affects all
   * three overrides at once.
   */
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Changing this value makes objects serialized under the old value fail to deserialize.
     */
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    // other travels in the argument array; if the returned result is not a Boolean, the cast below
    // throws ClassCastException.
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25928)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
	if (this === other) return true

    if (other !is RatingPostRequest) return false
    if (courseId != other.courseId) return false
    if (score != other.score) return false
    if (text != other.text) return false
    if (imgUris != other.imgUris) return false
    if (videoId != other.videoId) return false
    if (videoPos != other.videoPos) return false
    if (isAnonymous != other.isAnonymous) return false
    if (goodsId != other.goodsId) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25927)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
	// Null fields hash as 0, so courseId=1 with everything else null gives 1, then 31, 961 and
	// onward by factors of 31, and Int overflow wraps silently. Because the fields are var,
	// changing one alters the hash of an instance already stored in a HashSet or HashMap.
	var result = courseId?.hashCode() ?: 0
    result = 31 * result + (score?.hashCode() ?: 0)
    result = 31 * result + (text?.hashCode() ?: 0)
    result = 31 * result + (imgUris?.hashCode() ?: 0)
    result = 31 * result + (videoId?.hashCode() ?: 0)
    result = 31 * result + (videoPos?.hashCode() ?: 0)
    result = 31 * result + (isAnonymous?.hashCode() ?: 0)
    result = 31 * result + (goodsId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25929)
    if (proxy.isSupported) {
      return proxy.result as String
    }
	return "RatingPostRequest(courseId=$courseId, score=$score, text=$text, imgUris=$imgUris, videoId=$videoId, " +
            "videoPos=$videoPos, isAnonymous=$isAnonymous, goodsId=$goodsId)"
  }
}
