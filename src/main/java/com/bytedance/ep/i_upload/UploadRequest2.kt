/*
 * Upload config given to init: options, limits, file path, async flag.
 */
package com.bytedance.ep.i_upload

interface UploadRequest2 {
    val options: UploadOptions
    val limits: UploadLimits
    val filePath: String
    val isAsync: Boolean
}
