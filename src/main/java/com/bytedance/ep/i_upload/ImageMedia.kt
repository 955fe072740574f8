/*
 * Image upload media: a list of image strings, tagged as IMAGE.
 */
package com.bytedance.ep.i_upload

data class ImageMedia(
    val imageList: List<String>
) : UploadMedia {
    override val mediaType = UploadFileType.IMAGE
}
