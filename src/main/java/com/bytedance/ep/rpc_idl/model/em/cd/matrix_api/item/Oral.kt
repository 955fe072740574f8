/*
 * Holds one oral item as a Gson-mapped, Java-serializable record: a numeric type plus optional
 * lists of phonetics, collections and images, each element a type defined alongside it. Every
 * override first offers the call to PatchProxy through the shared static changeQuickRedirect and
 * returns the proxied value when it reports isSupported; otherwise the ordinary data-class logic
 * runs. Equality and hashing descend into the nested lists, so they rest on those element classes'
 * own equals and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

data class Oral constructor(@com.google.gson.annotations.SerializedName("type")
 var type: Int = 0, @com.google.gson.annotations.SerializedName("phonetics")
 var phonetics: List<OralPhonetic>? = null, @com.google.gson.annotations.SerializedName("collections")
 var collections: List<OralCollection>? = null, @com.google.gson.annotations.SerializedName("images")
 var images: List<OralImg>? = null) : java.io.Serializable{

    override fun equals(other: Any?): Boolean {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Oral.changeQuickRedirect
        // Passes the argument and this method's own numeric id to PatchProxy; when isSupported is
        // true its result replaces the whole comparison below, and the cast assumes it is a
        // Boolean.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, __fixQuickRedirect, false, 25011)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Oral) return false

        // Properties are checked in declaration order; lists compare element by element, so
        // separate list objects with equal content still match, and a null list matches only
        // another null list.
        if (type != other.type) return false
        if (phonetics != other.phonetics) return false
        if (collections != other.collections) return false
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Oral.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25010)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds with multiplier 31 starting from type, with 0 for any null list; e.g. type 2 with
        // all lists null gives ((2*31+0)*31+0)*31+0 = 59582.
        var result = type
        result = 31 * result + (phonetics?.hashCode() ?: 0)
        result = 31 * result + (collections?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val __fixQuickRedirect = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Oral.changeQuickRedirect
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, __fixQuickRedirect, false, 25013)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "Oral(type=$type, phonetics=$phonetics, collections=$collections, images=$images)"
    }

    companion object {
        @JvmField var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        /**
         * Constant stream version for Java serialization; changing it makes previously serialized
         * instances unreadable.
         */
        private const val serialVersionUID: Long = 1L
    }
}
