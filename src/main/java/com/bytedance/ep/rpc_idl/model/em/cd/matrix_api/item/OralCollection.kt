/*
 * Groups a symbol string with a list of explanation strings and a list of OralSentence entries,
 * mapped from JSON keys by Gson and Java-serializable. Each of equals, hashCode and toString first
 * calls PatchProxy.proxy with the static changeQuickRedirect and its own id, returning the proxied
 * value when isSupported, otherwise running the ordinary property-based logic.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class OralCollection constructor(@com.google.gson.annotations.SerializedName("symbol")
 var symbol: String? = null, @com.google.gson.annotations.SerializedName("explains")
 var explains: List<String>? = null, @com.google.gson.annotations.SerializedName("sentences")
 var sentences: List<OralSentence>? = null) : java.io.Serializable{

    /**
     * Equality requires symbol, explains and sentences to match in that order; comparing the
     * sentence lists relies on OralSentence.equals for each element.
     */
    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralCollection.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25016)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OralCollection) return false

        if (symbol != other.symbol) return false
        if (explains != other.explains) return false
        if (sentences != other.sentences) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralCollection.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25015)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null symbol and null lists each contribute 0, so an instance with every property null
        // hashes to 0.
        var result = symbol?.hashCode() ?: 0
        result = 31 * result + (explains?.hashCode() ?: 0)
        result = 31 * result + (sentences?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralCollection.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25019)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Interpolating the lists puts each OralSentence's own toString into the output.
        return "OralCollection(symbol=$symbol, explains=$explains, sentences=$sentences)"
    }

    companion object {
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
