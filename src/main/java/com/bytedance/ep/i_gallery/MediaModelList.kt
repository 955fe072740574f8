/*
 * Gson-mapped list of gallery media, with the index to show first and extra string pairs.
 */
package com.bytedance.ep.i_gallery

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MediaModelList : Serializable {
    @SerializedName("mediaList")
    var mediaList: List<MediaModel>? = null

    /**
     * Index into mediaList, which defaults to 0 when the key is absent.
     */
    @SerializedName("initialIndex")
    var initialIndex = 0

    @SerializedName("extraJson")
    var extraJson: Map<String, String>? = null

}
