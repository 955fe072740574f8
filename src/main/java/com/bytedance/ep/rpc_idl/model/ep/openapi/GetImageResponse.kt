/*
 * Wraps a single nullable Image as the response payload, mapped to the JSON key image and
 * serializable through java.io. Each of equals, hashCode and toString first defers to
 * PatchProxy.proxy and returns its result when isSupported is set. Otherwise it compares, hashes
 * or prints the image field.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetImageResponse(
    @SerializedName("image")
    var image: Image? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28517)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetImageResponse) {
            return false
        }

        // Delegates to Image's own equals, so equality is only as deep as that class defines it;
        // two null images count as equal.
        if (image != other.image) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28516)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null image hashes to 0; otherwise the value is whatever Image.hashCode returns.
        var result = image.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28520)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val sb = StringBuilder()
        sb.append("GetImageResponse(")
        sb.append("image=")
        sb.append(image)
        sb.append(")")
        return sb.toString()
    }
}
