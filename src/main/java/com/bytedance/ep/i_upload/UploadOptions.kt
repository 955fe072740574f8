/*
 * Retry count, compression flag and quality for an upload request.
 */
package com.bytedance.ep.i_upload

interface UploadOptions {
    val maxRetries: Int
    val isCompressed: Boolean
    val quality: Int
}
