/*
 * Video upload media: one video path string, tagged as VIDEO.
 */
package com.bytedance.ep.i_upload

data class VideoMedia(
    val videoPath: String
) : UploadMedia {
    override val mediaType = UploadFileType.VIDEO
}
