/*
 * Carries a phonetic entry as three nullable strings, region, audio URL (JSON key audio_url) and
 * text, for Gson mapping and Java serialization. Every override routes through PatchProxy.proxy
 * with the shared static changeQuickRedirect and its own id before its own code, and returns the
 * proxied result whenever isSupported is true.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class OralPhonetic constructor(@com.google.gson.annotations.SerializedName("region")
 var region: String? = null, @com.google.gson.annotations.SerializedName("audio_url")
 var audioUrl: String? = null, @com.google.gson.annotations.SerializedName("text")
 var text: String? = null) : java.io.Serializable{

    /**
     * Strings compare by content; equality needs all three to match, where null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralPhonetic.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25028)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OralPhonetic) return false

        if (region != other.region) return false
        if (audioUrl != other.audioUrl) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralPhonetic.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25027)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Mixes the three string hashes in declaration order with multiplier 31, null counting as
        // 0, so swapping the region and text values generally changes the hash.
        var result = region?.hashCode() ?: 0
        result = 31 * result + (audioUrl?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralPhonetic.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25029)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Prints audioUrl under its Kotlin name, not its JSON key.
        return "OralPhonetic(region=$region, audioUrl=$audioUrl, text=$text)"
    }

    companion object {
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
