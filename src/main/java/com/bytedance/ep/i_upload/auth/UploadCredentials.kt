/*
 * Exposes an access key and a secret key as plain strings for upload code.
 */
package com.bytedance.ep.i_upload.auth

/**
 * 秘钥
 */
interface UploadCredentials {
    fun getAccessKey(): String

    fun getSecretKey(): String
}
