/*
 * Size, quality, crop and frame-rate limits carried by an upload request.
 */
package com.bytedance.ep.i_upload

interface UploadLimits {
    val maxWidth: Int
    val maxHeight: Int
    val maxQuality: Int
    val isCropEnabled: Boolean
    val frameRate: Int
}
