/*
 * Handles the token response. A null response reports "fetch token error" through fail. Otherwise
 * the token starts ImageXUploader on fileArray, and the outcome goes through UploadResultHandler
 * to the same callbacks; a callback that is null is skipped.
 */
package com.edu.classroom.base.imagex

import edu.drariza.common.GetImageXUploadTokenResponse

private class TokenFetchHandler(
    private val fail: ((failInfo: String) -> Unit)?,
    private val fileArray: Array<String>,
    private val success: ((MutableList<ImageInfo>) -> Unit)?
) : (GetImageXUploadTokenResponse?) -> Unit {
    override fun invoke(it: GetImageXUploadTokenResponse?) {
        if (it == null) {
            fail?.invoke("fetch token error")
        } else {
            ImageXUploader.uploadImages(it.token, fileArray,
                UploadResultHandler(
                    fail,
                    success
                )
            )
        }
    }
}
