/*
 * Carries one media item for Gson JSON mapping under snake_case keys: an integer type code plus an
 * optional image and an optional video. Nothing here checks that the code matches which one is
 * set.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MediaInfo(
        @JvmField
        @SerializedName("media_type")
        var mediaType: Int = 0,
        @JvmField
        @SerializedName("image")
        var image: Image? = null,
        @JvmField
        @SerializedName("video")
        var video: Video? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Mirrors the primary defaults, so a no-argument instance has type 0 and no media.
     */
    constructor() : this(0, null, null)
}
