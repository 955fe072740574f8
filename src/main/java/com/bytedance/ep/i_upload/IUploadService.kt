/*
 * Upload contract: init with a request config, then upload one media item or a list; each call
 * returns a task and reports through an UploadListener.
 */
package com.bytedance.ep.i_upload

import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.news.common.service.manager.IService

interface IUploadService : IService {
    fun init(config: UploadRequest2)
    fun uploadFile(
        mediaList: UploadMedia,
        listener: UploadListener,
        uploadCredentials: UploadCredentials? = null,
        uploadSecurityToken: UploadSecurityToken? = null
    ): UploadTask

    /**
     * Unlike uploadFile, credentials and security token are required here.
     */
    fun uploadFiles(
        mediaList: List<UploadMedia>,
        listener: UploadListener,
        uploadCredentials: UploadCredentials,
        uploadSecurityToken: UploadSecurityToken
    ): UploadTask
}
