/*
 * Describes one image by a url string and integer height and width, Gson-mapped and
 * Java-serializable. Its equals, hashCode and toString each defer to PatchProxy.proxy first and
 * return its result when isSupported, falling back to comparing, combining or printing the three
 * properties.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class OralImg constructor(@com.google.gson.annotations.SerializedName("url")
 var url: String? = null, @com.google.gson.annotations.SerializedName("height")
 var height: Int = 0, @com.google.gson.annotations.SerializedName("width")
 var width: Int = 0) : java.io.Serializable{

    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralImg.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25022)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OralImg) return false

        // url uses null-aware ==, so a null url matches only another null url; the two sizes
        // compare by value.
        if (url != other.url) return false
        if (height != other.height) return false
        if (width != other.width) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralImg.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25021)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Example: url null, height 200, width 100 gives (0*31+200)*31+100 = 6300.
        var result = url?.hashCode() ?: 0
        result = 31 * result + height
        result = 31 * result + width
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralImg.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25023)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "OralImg(url=$url, height=$height, width=$width)"
    }

    companion object {
        /**
         * Static hook read by all three overrides before they run their own code.
         */
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
