/*
 * Serializable image description holding a size, a uri, two ImageUrl lists and a gif flag. equals,
 * hashCode and toString are written out over all six fields in declaration order.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable

data class Image(
    var width: Int = 0,
    var height: Int = 0,
    var uri: String? = "",
    var url_list: List<ImageUrl>? = null,
    var is_gif: Boolean? = false,
    var download_list: List<ImageUrl>? = null
) : Serializable {
    /**
     * Identity short-circuits first; otherwise every field must match, and nullable fields count
     * as equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6223)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Image) return false

        if (width != other.width) return false
        if (height != other.height) return false
        if (uri != other.uri) return false
        // Lists compare element by element, so this relies on ImageUrl.equals comparing urls.
        if (url_list != other.url_list) return false
        if (is_gif != other.is_gif) return false
        if (download_list != other.download_list) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6222)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Folds the fields together with the factor 31, counting null fields as 0. Example: width
        // 2, height 3 and the other four fields null give 2, then 65, 2015, 62465, 1936415 and
        // finally 60028865.
        var result = width
        result = 31 * result + height
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + (url_list?.hashCode() ?: 0)
        result = 31 * result + (is_gif?.hashCode() ?: 0)
        result = 31 * result + (download_list?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6224)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "Image(width=$width, height=$height, uri=$uri, url_list=$url_list, is_gif=$is_gif, download_list=$download_list)"
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
