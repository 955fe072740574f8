/*
 * Wraps the single uri string for an uploaded image, which Gson reads from the JSON key uris. Its
 * default lets the class be built with no arguments. Each of equals, hashCode and toString
 * consults PatchProxy through changeQuickRedirect first and returns the result if it is supported.
 * Otherwise it compares, hashes or prints just that one string.
 */
package com.bytedance.ep.rpc_idl.business_model.upload

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UploadImageResponse(
        @SerializedName("uris") val uri: String = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(other), this, changeQuickRedirect, false, 24933
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is UploadImageResponse) return false

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24932
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The hash is the lone field's string hash, so two responses with the same uri always hash
        // alike.
        return uri.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24935
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "UploadImageResponse(uri=$uri)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
