/*
 * Wraps one image url; the default argument also yields a no-argument constructor.
 */
package com.bytedance.ep.basemodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageUrlModel(url: String? = null) : Serializable {
    @SerializedName("url")
    var url: String? = url
}
