/*
 * Gives upload code an access key id and a secret access key, read separately.
 */
package com.bytedance.ep.i_upload.auth

/**
 * 临时秘钥
 */
interface UploadSecurityToken {
    fun getAccessKeyId(): String

    fun getSecretAccessKey(): String
}
