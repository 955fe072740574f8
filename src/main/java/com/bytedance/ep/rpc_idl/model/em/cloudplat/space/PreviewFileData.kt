/*
 * Holds the fields of a file object and its preview resources, such as URLs, names, type codes,
 * timestamps, size, duration, page count, transcode status and an optional list of PreviewImg.
 * Each field is bound to a JSON key by Gson's SerializedName, and the class is Java-serializable
 * under a fixed version. equals, hashCode and toString each ask PatchProxy.proxy first, passing
 * the shared changeQuickRedirect and a per-method constant, and return its result when isSupported
 * is true. Only when the proxy does not handle the call do they compare, hash or print all 23
 * fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nullable strings default to null and numbers to 0. With every parameter defaulted, Kotlin also
 * emits a no-argument constructor, so keys absent from parsed JSON leave these defaults in place.
 */
data class PreviewFileData(
    @field:SerializedName("preview_url")
    var previewURL: String? = null,
    @field:SerializedName("vid")
    var vID: String? = null,
    @field:SerializedName("file_name")
    var fileName: String? = null,
    @field:SerializedName("file_ext")
    var fileExt: String? = null,
    @field:SerializedName("mime_type")
    var mimeType: String? = null,
    @field:SerializedName("obj_token")
    var objToken: String? = null,
    @field:SerializedName("obj_type")
    var objectType: Int = 0,
    @field:SerializedName("obj_name")
    var objectName: String? = null,
    @field:SerializedName("create_time")
    var createTime: Long = 0,
    @field:SerializedName("last_modify_time")
    var lastModifyTime: Long = 0,
    @field:SerializedName("extra")
    var extra: String? = null,
    @field:SerializedName("poster_url")
    var posterURL: String? = null,
    @field:SerializedName("tos_uri")
    var tosUri: String? = null,
    @field:SerializedName("size")
    var size: Long = 0,
    @field:SerializedName("duration")
    var duration: Long = 0,
    @field:SerializedName("own_uid")
    var ownUid: String? = null,
    @field:SerializedName("vod_play_auth_token")
    var vodPlayAuthToken: String? = null,
    @field:SerializedName("preview_pdf_url")
    var previewPdfUrl: String? = null,
    @field:SerializedName("page_num")
    var pageNum: Int = 0,
    @field:SerializedName("transcode_status")
    var transcodeStatus: String? = null,
    @field:SerializedName("preview_img_list")
    var previewImgList: List<PreviewImg>? = null,
    @field:SerializedName("trans_image_ratio")
    var transImageRatio: String? = null,
    @field:SerializedName("object_status")
    var objectStatus: Int = 0,
) : Serializable {

    companion object {

        /**
         * Null unless assigned elsewhere; all three overrides forward it to PatchProxy.proxy along
         * with the receiver and the call's arguments.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            25080
        )
        // The proxy's result is cast to Boolean, so when isSupported is true it must hold a
        // Boolean or this throws ClassCastException.
        if (result.isSupported) return result.result as Boolean

        if (this === other) return true

        if (other !is PreviewFileData) return false

        // Strings compare by content and null equals only null, so a null previewURL and an empty
        // one are unequal.
        if (previewURL != other.previewURL) return false
        if (vID != other.vID) return false
        if (fileName != other.fileName) return false
        if (fileExt != other.fileExt) return false
        if (mimeType != other.mimeType) return false
        if (objToken != other.objToken) return false
        if (objectType != other.objectType) return false
        if (objectName != other.objectName) return false
        if (createTime != other.createTime) return false
        if (lastModifyTime != other.lastModifyTime) return false
        if (extra != other.extra) return false
        if (posterURL != other.posterURL) return false
        if (tosUri != other.tosUri) return false
        if (size != other.size) return false
        if (duration != other.duration) return false
        if (ownUid != other.ownUid) return false
        if (vodPlayAuthToken != other.vodPlayAuthToken) return false
        if (previewPdfUrl != other.previewPdfUrl) return false
        if (pageNum != other.pageNum) return false
        if (transcodeStatus != other.transcodeStatus) return false
        // Lists compare element by element in order through PreviewImg.equals, and a null list
        // never equals an empty one.
        if (previewImgList != other.previewImgList) return false
        if (transImageRatio != other.transImageRatio) return false
        if (objectStatus != other.objectStatus) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            25079
        )
        if (proxyResult.isSupported) return proxyResult.result as Int

        // Folds each field in as 31 * result + h in declaration order, with 0 for a null field, so
        // a default instance hashes to 0.
        var result = previewURL?.hashCode() ?: 0
        result = 31 * result + (vID?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (fileExt?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (objToken?.hashCode() ?: 0)
        // An Int's hash is its own value, so objectType, pageNum and objectStatus are added
        // directly.
        result = 31 * result + objectType
        result = 31 * result + (objectName?.hashCode() ?: 0)
        // Long.hashCode() xors the high and low 32 bits, so createTime = 1L shl 32 and createTime
        // = 1 both contribute 1.
        result = 31 * result + createTime.hashCode()
        result = 31 * result + lastModifyTime.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (posterURL?.hashCode() ?: 0)
        result = 31 * result + (tosUri?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (ownUid?.hashCode() ?: 0)
        result = 31 * result + (vodPlayAuthToken?.hashCode() ?: 0)
        result = 31 * result + (previewPdfUrl?.hashCode() ?: 0)
        result = 31 * result + pageNum
        result = 31 * result + (transcodeStatus?.hashCode() ?: 0)
        // A null list adds 0 and an empty list adds 1, keeping the hash consistent with equals on
        // previewImgList.
        result = 31 * result + (previewImgList?.hashCode() ?: 0)
        result = 31 * result + (transImageRatio?.hashCode() ?: 0)
        result = 31 * result + objectStatus
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            25081
        )
        if (result.isSupported) return result.result as String

        // Prints every field in declaration order, including objToken and vodPlayAuthToken; a
        // non-null list shows each PreviewImg through its own toString.
        return "PreviewFileData(previewURL=$previewURL, vID=$vID, fileName=$fileName, fileExt=$fileExt, mimeType=$mimeType, objToken=$objToken, objectType=$objectType, objectName=$objectName, createTime=$createTime, lastModifyTime=$lastModifyTime, extra=$extra, posterURL=$posterURL, tosUri=$tosUri, size=$size, duration=$duration, ownUid=$ownUid, vodPlayAuthToken=$vodPlayAuthToken, previewPdfUrl=$previewPdfUrl, pageNum=$pageNum, transcodeStatus=$transcodeStatus, previewImgList=$previewImgList, transImageRatio=$transImageRatio, objectStatus=$objectStatus)"
    }
}
