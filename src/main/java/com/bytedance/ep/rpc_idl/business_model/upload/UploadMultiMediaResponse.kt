/*
 * Groups the result of a mixed upload: an optional UploadImageResponse and a list of
 * UploadVideoResponse entries, mapped from JSON by Gson. This is an ordinary class, neither a data
 * class nor Serializable. Its value equality, hashing and text form therefore come only from these
 * hand-written overrides. Each override returns a supported PatchProxy result before falling back
 * to its own code.
 */
package com.bytedance.ep.rpc_idl.business_model.upload

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class UploadMultiMediaResponse(
        @SerializedName("upload_image_response") var uploadImageResponse: UploadImageResponse? = null,
        @SerializedName("upload_video_responses") val UploadVideoResponses: List<UploadVideoResponse> = ArrayList()
) {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(other), this, changeQuickRedirect, false, 24940
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is UploadMultiMediaResponse) return false

        if (uploadImageResponse != other.uploadImageResponse) return false
        // List equality compares elements one by one in order, relying on
        // UploadVideoResponse.equals. The same videos in a different order therefore count as
        // different.
        if (UploadVideoResponses != other.UploadVideoResponses) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24938
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null image response hashes as 0, and then the list hash is mixed in with the factor
        // 31.
        var result = uploadImageResponse?.hashCode() ?: 0
        result = 31 * result + UploadVideoResponses.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24942
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "UploadMultiMediaResponse(uploadImageResponse=$uploadImageResponse, " +
                "UploadVideoResponses=$UploadVideoResponses)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
