/*
 * Maps image encodings to integer codes 0 to 6 in declaration order, so ordinal and value
 * coincide; Gson uses the quoted number as each constant's JSON name.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Image encoding
 */
enum class ImageType(@JvmField val value: Int) {
    @SerializedName("0")
    JPEG(0),

    @SerializedName("1")
    PNG(1),

    @SerializedName("2")
    WEBP(2),

    @SerializedName("3")
    AWEBP(3),

    @SerializedName("4")
    GIF(4),

    @SerializedName("5")
    HEIC(5),

    @SerializedName("6")
    ORIGINAL(6);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
