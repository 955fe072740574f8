/*
 * Reads typed values out of an Android Bundle, replacing a missing bundle with an empty one so
 * every getter can run without null checks. Each getter first lets PatchProxy take over the call;
 * otherwise it forwards to the matching Bundle method.
 */
package com.bytedance.ep.utils

import android.os.Bundle
import android.os.Parcelable

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

class ArgumentsReader {

    private val bundle: Bundle

    /**
     * A null bundle becomes an empty Bundle, so lookups on it simply return null or the given
     * default.
     */
    constructor(bundle: Bundle?) {
        this.bundle = bundle ?: Bundle()
    }

    constructor() {
        this.bundle = Bundle()
    }

    @Synchronized
    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31792)
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else bundle.toString()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: Parcelable> getParcelable(key: String): T? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(key), this, changeQuickRedirect, false, 31755)
        if (patchProxy.isSupported) {
            return patchProxy.result as T?
        }
        return bundle.getParcelable<T>(key)
    }

    fun getSerializable(key: String): Serializable? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(key), this, changeQuickRedirect, false, 31813)
        if (patchProxy.isSupported) {
            return patchProxy.result as Serializable?
        }
        return bundle.getSerializable(key)
    }

    /**
     * Bundle returns defaultValue when the key is absent, holds null or holds a non-String, so the
     * result here is never null.
     */
    fun getString(key: String, defaultValue: String): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(key, defaultValue), this, changeQuickRedirect, false, 31760)
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else bundle.getString(key, defaultValue)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
