/*
 * Media kinds an UploadMedia reports: image or video.
 */
package com.bytedance.ep.i_upload

enum class UploadFileType {
    IMAGE, VIDEO
}
