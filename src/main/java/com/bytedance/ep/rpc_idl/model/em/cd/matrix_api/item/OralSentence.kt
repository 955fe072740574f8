/*
 * Pairs a src string with a target string as a Gson-mapped, Java-serializable record, used as the
 * element type of OralCollection.sentences. Its overrides consult PatchProxy.proxy first and use
 * its result when isSupported, else compare, hash or print the two strings.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class OralSentence constructor(@com.google.gson.annotations.SerializedName("src")
 var src: String? = null, @com.google.gson.annotations.SerializedName("target")
 var target: String? = null) : java.io.Serializable{

    /**
     * Two sentences are equal only when both src and target match by content, with null matching
     * null.
     */
    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralSentence.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25031)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OralSentence) return false

        if (src != other.src) return false
        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralSentence.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25030)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // With src null the result is just target's hash, because 31*0 adds nothing.
        var result = src?.hashCode() ?: 0
        result = 31 * result + (target?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OralSentence.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25032)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "OralSentence(src=$src, target=$target)"
    }

    companion object {
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        /**
         * Constant stream version for Java serialization, shared by no other class.
         */
        private const val serialVersionUID: Long = 1L
    }
}
