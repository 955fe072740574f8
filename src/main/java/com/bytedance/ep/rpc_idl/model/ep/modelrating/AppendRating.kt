/*
 * Holds one follow-up entry to a rating decoded by Gson: a creation time, text and photo strings.
 * Its equals, hashCode and toString first call PatchProxy.proxy with changeQuickRedirect and their
 * own id. When isSupported is true they return the cast proxy result. Otherwise they use all three
 * fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppendRating(
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0L,
    @JvmField
    @SerializedName("text")
    var text: String? = null,
    @JvmField
    @SerializedName("photos")
    var photos: List<String>? = null
): Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28339)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is AppendRating) return false


        // createTime is compared as a Long, and text and photos with ==, so two null lists are
        // equal but null and an empty list are not.
        if (createTime != other.createTime) return false
        if (text != other.text) return false
        if (photos != other.photos) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28338)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // With createTime 0, text "a" and photos null, the steps give 0, then 31*0+97 = 97, then
        // 31*97+0 = 3007.
        var result = createTime.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (photos?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28342)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The photos list prints in list form, such as [x, y], or as null.
        return "AppendRating(createTime=$createTime, text=$text, photos=$photos)"
    }

}
