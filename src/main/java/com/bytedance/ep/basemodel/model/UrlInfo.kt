/*
 * Single url entry, an empty string when the JSON has no url.
 */
package com.bytedance.ep.basemodel.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UrlInfo : Serializable {

    @SerializedName("url")
    var url: String = ""
}
