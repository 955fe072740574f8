/*
 * Serializable wrapper around one nullable url string. Its equality, hashing and text form all
 * depend on that url alone.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable

data class ImageUrl(
    var url: String? = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6229)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ImageUrl) return false

        // Kotlin's != is null-aware, so two null urls count as equal.
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6228)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null url hashes to 0, and equal urls give equal hashes, as HashSet and HashMap keys
        // require.
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6230)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // A null url prints as "ImageUrl(url=null)".
        return "ImageUrl(url=$url)"
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
