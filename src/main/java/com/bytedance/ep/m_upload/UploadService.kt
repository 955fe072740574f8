/*
 * Creates upload tasks: a single media goes through BaseUploader.createUploader, and a list is
 * wrapped in one MultiUploader. Both paths copy in the UploadRequest2 saved by init, so tasks made
 * before init get null.
 */
package com.bytedance.ep.m_upload

import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.UploadMedia
import com.bytedance.ep.i_upload.UploadRequest2
import com.bytedance.ep.i_upload.UploadTask
import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.ep.m_upload.uploader.BaseUploader
import com.bytedance.ep.m_upload.uploader.multi.MultiUploader

class UploadService : IUploadService {

    /**
     * Copied into each uploader when it is created, so a later init call only affects uploaders
     * made after it.
     */
    private var uploadDepend: UploadRequest2? = null

    override fun init(depend: UploadRequest2) {
        this.uploadDepend = depend
    }

    override fun uploadFile(
        uploadMedia: UploadMedia,
        callback: UploadListener,
        options: UploadCredentials?,
        limits: UploadSecurityToken?
    ): UploadTask {
        val iUploader = BaseUploader.createUploader(uploadMedia, options, limits)
        // The ?. skips this and the listener step when createUploader returns null for an
        // unsupported media type.
        iUploader?.uploadDepend = uploadDepend
        // Failures while attaching the listener are swallowed
        runCatching {
            iUploader?.setListener(callback)
        }
        return iUploader as UploadTask
    }

    override fun uploadFiles(uploadMedias: List<UploadMedia>, callback: UploadListener, options: UploadCredentials, limits: UploadSecurityToken): UploadTask {
        // Every media in the list shares this one task, so the caller gets a single UploadTask and
        // listener for the whole batch.
        val multiUploader = MultiUploader(uploadMedias)
        multiUploader.uploadDepend = uploadDepend
        multiUploader.setUploadCredentials(options)
        multiUploader.setUploadDepend(limits)
        multiUploader.setListener(callback)
        return multiUploader
    }
}
