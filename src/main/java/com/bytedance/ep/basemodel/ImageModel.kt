/*
 * Gson-mapped image description with size, an optional uri and lists of image urls; every
 * secondary constructor ends in the three-argument one.
 */
package com.bytedance.ep.basemodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageModel : Serializable {
    constructor()
    constructor(url: String, width: Int, height: Int) : this(listOf(url), width, height)
    constructor(urls: List<String>) : this(urls, 0, 0)
    constructor(urls: List<String>, width: Int, height: Int) : this() {
        // urlList is still null after this(), so a new mutable list is made. Empty strings are
        // dropped, so a single "" url leaves the list empty.
        urlList = (urlList as MutableList<ImageUrlModel>? ?: emptyList<ImageUrlModel>().toMutableList()).apply {
            addAll(urls.filter { it.isNotEmpty() }.map {
                ImageUrlModel(it)
            })
        }
        this.width = width
        this.height = height
    }


    @SerializedName("width")
    var width = 0

    @SerializedName("height")
    var height = 0

    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("url_list")
    var urlList: List<ImageUrlModel>? = null

    @SerializedName("download_list")
    var downloadList: List<ImageUrlModel>? = null
        private set

    @SerializedName("is_gif")
    var isGif = false
}
