/*
 * Uploads a courseware image for a room through UploadPhotoAPI and reports success as a Boolean.
 * The request runs on the IO dispatcher and its result is awaited. The returned URI and error
 * fields are then logged.
 */
package com.edu.classroom.page

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.page.api.PageSuspendApi
import com.edu.classroom.page.api.UploadPhotoAPI
import edu.drariza.common.ErrNo
import edu.drariza.page.SpecifyImg
import edu.drariza.page.UploadImgRequest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString

class PhotoUploader @Inject constructor(private val retrofit: ServiceCreator) : PageSuspendApi {

    private val uploadApi by lazy {
        retrofit.create(UploadPhotoAPI::class.java)
    }

    override suspend fun saveCoursewareImage(
        roomId: String,
        images: ByteString,
        seqId: String
    ): Boolean {
        val response = withContext(Dispatchers.IO) {
            // The image specification is always sent as SpecifyImgUnknown.
            uploadApi.uploadPhotoAsync(UploadImgRequest(roomId, images, seqId, SpecifyImg.SpecifyImgUnknown)).await()
        }
        PageLog.i(" res uri : ${response.img_uri}    error info:  ${response.err_tips}     ${response.err_no}   seqId : $seqId")

        // Only ErrNo.SUCCESS gives true, and any other error code gives false. An exception thrown
        // by the call or the await is not caught here and reaches the caller.
        return if (response.err_no != ErrNo.SUCCESS) {
            false
        } else {
            true
        }
    }
}
