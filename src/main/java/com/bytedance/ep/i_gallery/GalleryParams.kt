/*
 * Gson-mapped gallery input whose only field, under the key "media", wraps the media list.
 */
package com.bytedance.ep.i_gallery

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GalleryParams : Serializable {

    @SerializedName("media")
    var media: MediaModelList? = null
}
