/*
 * Base class for upload tasks, typed by the media kind they carry, with a factory that picks the
 * concrete uploader from the media's mediaType. Image uploaders get only the credentials and video
 * uploaders only the token. The media is cast to the class that matches its type, so an IMAGE
 * media that is not an ImageMedia throws ClassCastException.
 */
package com.bytedance.ep.m_upload.uploader

import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadFileType
import com.bytedance.ep.i_upload.UploadMedia
import com.bytedance.ep.i_upload.UploadRequest2
import com.bytedance.ep.i_upload.UploadTask
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.ep.m_upload.uploader.image.ImageUploader
import com.bytedance.ep.m_upload.uploader.video.VideoUploader

abstract class BaseUploader<out T : UploadMedia> : UploadTask {

    /**
     * This is set by the upload service after the factory returns, not by the factory itself.
     */
    var uploadDepend: UploadRequest2? = null

    companion object {
        /**
         * Creates the uploader matching the media type, or null for unsupported types.
         */
        fun createUploader(
            media: UploadMedia,
            credentials: UploadCredentials? = null,
            token: UploadSecurityToken? = null
        ): BaseUploader<*>? {

            val uploader: BaseUploader<*>? = when (media.mediaType) {
                UploadFileType.IMAGE -> ImageUploader(media as ImageMedia).apply { setCredentials(credentials) }
                UploadFileType.VIDEO -> VideoUploader(media as VideoMedia).apply { setUploadDepend(token) }
                else ->
                    null
            }
            return uploader
        }
    }
}
