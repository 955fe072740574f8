/*
 * Sends a room's image bytes and sequence id to the upload API on the IO dispatcher, logs the
 * response, and reports whether the error number means success.
 */
package com.edu.classroom.page

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.page.api.UploadPhotoAPI
import com.edu.classroom.page.api.UploadPhotoRepo
import edu.drariza.common.ErrNo
import edu.drariza.page.UploadImgRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class UploadPhotoRepoImpl(private val retrofit: NetworkMonitor) : UploadPhotoRepo {

    /**
     * Created on first access and reused for every later upload from this repository.
     */
    private val uploadPhotoApi: UploadPhotoAPI by lazy {
        retrofit.create(UploadPhotoAPI::class.java)
    }

    override suspend fun uploadPhotoAsync(roomId: String, images: ByteString, seqId: String): Boolean {
        val response = withContext(Dispatchers.IO) {
            uploadPhotoApi.uploadImg(UploadImgRequest(roomId, images, seqId)).await()
        }
        PageLog.log(" res uri : ${response.img_uri}    error info:  ${response.err_tips}     ${response.err_no}   seqId : $seqId")
        // Any err_no other than ErrNo.SUCCESS returns false.
        return response.err_no == ErrNo.SUCCESS
    }
}
