/*
 * Handle returned by uploads; cancels the upload or sets its listener.
 */
package com.bytedance.ep.i_upload

interface UploadTask {
    fun cancel()

    fun setListener(listener: UploadListener)
}
