/*
 * Gson model of the Result object: encryptKey and cipherText stay private, and callers read the
 * nullable data to reach the VideoData.
 */
package com.bytedance.ep.basebusiness.utils.resource.playinfo

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("EncryptKey")
    private val encryptKey: String?,
    @SerializedName("CipherText")
    private val cipherText: String,
    @SerializedName("Data")
    val data: VideoData?
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
