/*
 * Holds the parameters of a request for an image resource URL as a Gson-mapped, Java-serializable
 * value whose five nullable fields all default to null. Each of equals, hashCode and toString
 * first calls PatchProxy.proxy with its own integer id and returns that call's result when
 * isSupported is set. Otherwise it runs the local field-by-field logic. These hand-written
 * overrides replace the data-class-generated ones, so a property added to the constructor must
 * also be added to all three.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetImageResourceUrlRequest(
    @SerializedName("resource_key")
    var resourceKey: String? = null,
    @SerializedName("expire_time")
    var expireTime: Int? = null,
    @SerializedName("is_private")
    var isPrivate: Boolean? = null,
    @SerializedName("image_type")
    var imageType: Int? = null,
    @SerializedName("template")
    var template: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28513)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetImageResourceUrlRequest) {
            return false
        }

        if (resourceKey != other.resourceKey) {
            return false
        }
        if (expireTime != other.expireTime) {
            return false
        }
        if (isPrivate != other.isPrivate) {
            return false
        }
        if (imageType != other.imageType) {
            return false
        }
        if (template != other.template) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28511)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Null fields hash as 0 through Kotlin's nullable hashCode. With only expireTime = 5 set,
        // the steps give 5, 155, 4805 and 148955.
        var result = resourceKey.hashCode()
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + imageType.hashCode()
        result = 31 * result + template.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28514)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val sb = StringBuilder()
        sb.append("GetImageResourceUrlRequest(")
        sb.append("resourceKey=")
        sb.append(resourceKey)
        sb.append(", expireTime=")
        sb.append(expireTime)
        sb.append(", isPrivate=")
        sb.append(isPrivate)
        sb.append(", imageType=")
        sb.append(imageType)
        sb.append(", template=")
        sb.append(template)
        sb.append(")")
        return sb.toString()
    }
}
