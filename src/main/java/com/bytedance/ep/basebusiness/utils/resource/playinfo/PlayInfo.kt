/*
 * Gson model of one playable rendition in VideoData.playInfoList, mapping the capitalized JSON
 * keys onto fields. Only size, height, width and the two play URLs are public. Gson still fills
 * the private fields by reflection, and the data class still uses them in equals, hashCode and
 * toString.
 */
package com.bytedance.ep.basebusiness.utils.resource.playinfo

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * The numeric fields are non-null primitives, so a key missing from the JSON leaves them at zero
 * rather than null, while the string fields are nullable.
 */
data class PlayInfo(
    @SerializedName("Bitrate")
    private val bitrate: Int,
    @SerializedName("FileHash")
    private val fileHash: String?,
    @SerializedName("Size")
    val size: Int,
    @SerializedName("Height")
    val height: Int,
    @SerializedName("Width")
    val width: Int,
    @SerializedName("Format")
    private val format: String?,
    @SerializedName("Codec")
    private val codec: String?,
    @SerializedName("Logo")
    private val logo: String?,
    @SerializedName("Definition")
    private val definition: String?,
    @SerializedName("Quality")
    private val quality: String?,
    @SerializedName("Duration")
    private val duration: Double,
    @SerializedName("EncryptionMethod")
    private val encryptionMethod: String?,
    @SerializedName("PlayAuth")
    private val playAuth: String?,
    @SerializedName("PlayAuthID")
    private val playAuthId: String?,
    @SerializedName("MainPlayUrl")
    val mainPlayUrl: String?,
    @SerializedName("BackupPlayUrl")
    val backupPlayUrl: String?,
    @SerializedName("UrlExpire")
    private val urlExpire: Int,
    @SerializedName("FileID")
    private val fileId: String?,
    @SerializedName("P2pVerifyURL")
    private val p2pVerifyUrl: String?,
    @SerializedName("PreloadInterval")
    private val preloadInterval: Int,
    @SerializedName("PreloadMaxStep")
    private val preloadMaxStep: Int,
    @SerializedName("PreloadMinStep")
    private val preloadMinStep: Int,
    @SerializedName("PreloadSize")
    private val preloadSize: Int,
    @SerializedName("CheckInfo")
    private val checkInfo: String?
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
