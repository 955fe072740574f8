/*
 * Carries the resource URL returned for a resource request as one nullable string under the JSON
 * key resource_url. Its equals, hashCode and toString first consult PatchProxy.proxy with their
 * own ids and return that result when isSupported is set. Otherwise they work on resourceUrl
 * alone, so two responses with the same URL string are equal and hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetResourceUrlResponse(
    @SerializedName("resource_url")
    var resourceUrl: String?  = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28522)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetResourceUrlResponse) {
            return false
        }

        if (resourceUrl != other.resourceUrl) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28521)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null URL hashes to 0, which matches equals treating two null URLs as equal.
        var result = resourceUrl.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28524)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val sb = StringBuilder()
        sb.append("GetResourceUrlResponse(")
        sb.append("resourceUrl=")
        // A null URL is printed as the text null, e.g. GetResourceUrlResponse(resourceUrl=null).
        sb.append(resourceUrl)
        sb.append(")")
        return sb.toString()
    }

}
