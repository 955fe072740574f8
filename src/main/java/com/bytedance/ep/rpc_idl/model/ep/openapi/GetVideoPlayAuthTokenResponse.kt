/*
 * Returns the play auth token as one nullable string under the JSON key play_auth_token,
 * serializable through java.io with a fixed serialVersionUID of 1L. Like the request, each of
 * equals, hashCode and toString returns the PatchProxy.proxy result when isSupported is set.
 * Otherwise it works on playAuthToken alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoPlayAuthTokenResponse(
    @SerializedName("play_auth_token")
    var playAuthToken: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // The other object is passed in the argument array, and a supported result is cast to
        // Boolean.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28533)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetVideoPlayAuthTokenResponse) {
            return false
        }

        if (playAuthToken != other.playAuthToken) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28532)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = playAuthToken.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28535)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val sb = StringBuilder()
        sb.append("GetVideoPlayAuthTokenResponse(")
        sb.append("playAuthToken=")
        // The full token text goes into the string, so anything that logs this object records the
        // token.
        sb.append(playAuthToken)
        sb.append(")")
        return sb.toString()
    }
}
