/*
 * Describes an image resource that Gson maps to and from JSON using the snake_case keys in the
 * SerializedName annotations, and that Java serialization can also write. equals, hashCode and
 * toString each call PatchProxy.proxy first and return its result, cast to their type, when
 * isSupported is true. Otherwise they compare, hash or print all five properties in declaration
 * order.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageResourceInfo(

  @JvmField
  @SerializedName(value = "uri")
  var uri: String? = null,

  @JvmField
  @SerializedName(value = "expire_time")
  var expireTime: Long = 0,

  @JvmField
  @SerializedName(value = "is_private")
  var isPrivate: Boolean = false,

  @JvmField
  @SerializedName(value = "image_type")
  var imageType: Int = 0,

  @JvmField
  @SerializedName(value = "template")
  var template: String? = null
) : Serializable {
  companion object {

    /**
     * This field is null until something assigns it. It is passed to every PatchProxy.proxy call
     * in this class.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28539)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is ImageResourceInfo) return false

    // Nulls compare equal to each other, so two default instances are equal field by field.
    if (uri != other.uri) return false
    if (expireTime != other.expireTime) return false
    if (isPrivate != other.isPrivate) return false
    if (imageType != other.imageType) return false
    if (template != other.template) return false

    return true
  }

  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28538)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Int
    }
    // A null uri or template adds 0. A default instance therefore hashes to 0: expireTime 0L
    // hashes to 0, false adds 0 and imageType 0 adds 0.
    var result = uri?.hashCode() ?: 0
    result = 31 * result + expireTime.hashCode()
    result = 31 * result + (if (isPrivate) 1 else 0)
    result = 31 * result + imageType
    result = 31 * result + (template?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28540)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as String
    }
    return "ImageResourceInfo(uri=$uri, expireTime=$expireTime, isPrivate=$isPrivate, imageType=$imageType, template=$template)"
  }


}
