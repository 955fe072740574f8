/*
 * Serializable data class of a feed style code and a video flag, defaulting to the linear style
 * and false.
 */
package com.bytedance.ep.libra.experiment_config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoGuideConfig(
    @SerializedName("feed_style") val feedStyle: Int = FEED_STYLE_LINEAR,
    @SerializedName("support_video") val supportVideo: Boolean = false
) : Serializable {

    companion object {
        const val FEED_STYLE_LINEAR = 1
        const val FEED_STYLE_STAGGERED = 2
    }

}
