/*
 * Describes one image fetch: the resource by "resource_key", its expiry, privacy, image type,
 * target width and height, and the "smart_cut" flag. Every parameter defaults to null, so Kotlin
 * also generates a no-argument constructor that Gson can use, and unset fields are left out of the
 * JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetImageRequest(
    @JvmField
    @SerializedName("resource_key")
    var resourceKey: String? = null,
    @JvmField
    @SerializedName("expire_time")
    var expireTime: Int? = null,
    @JvmField
    @SerializedName("is_private")
    var isPrivate: Boolean? = null,
    @JvmField
    @SerializedName("image_type")
    var imageType: Int? = null,
    @JvmField
    @SerializedName("width")
    var width: Int? = null,
    @JvmField
    @SerializedName("height")
    var height: Int? = null,
    @JvmField
    @SerializedName("smart_cut")
    var smartCut: Boolean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
