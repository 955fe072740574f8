/*
 * Carries the display text and image string of a search result, mapped by Gson from title, summary
 * and image. Equals, hashCode and toString each offer the call to PatchProxy first. They fall back
 * to field-by-field logic when no supported result comes back.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Display(
    @SerializedName("title")
    @JvmField
    var title: String? = null,
    @SerializedName("summary")
    @JvmField
    var summary: String? = null,
    @SerializedName("image")
    @JvmField
    var image: String? = null
) : Serializable {
    companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26184)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Identity is checked before the type test, so comparing an instance with itself skips the
        // field comparisons.
        if (this === other) return true
        if (other !is Display) return false
        if (title != other.title) return false
        if (summary != other.summary) return false
        if (image != other.image) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26183)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Worked example: title "a" (hash 97) with summary and image null gives 97, then 31 * 97 =
        // 3007, then 31 * 3007 = 93217.
        var result = 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26185)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // A null field appears in the text as the word null.
        return "Display(title=$title, summary=$summary, image=$image)"
    }
}
