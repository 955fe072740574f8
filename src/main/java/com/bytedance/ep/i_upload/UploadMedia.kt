/*
 * Common type for uploadable media, exposing only its file type.
 */
package com.bytedance.ep.i_upload

interface UploadMedia {
    val mediaType: UploadFileType
}
