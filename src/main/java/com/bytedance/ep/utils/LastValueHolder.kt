/*
 * Stores one non-null value that can be replaced any number of times, and tells the never-set
 * state apart through the lateinit field's isInitialized check. Each method first lets PatchProxy
 * take over the call.
 */
package com.bytedance.ep.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 这是一个容器类，只持有最后一次设置成功的值。
 */
class LastValueHolder<T: Any> {
    /**
     * T is bounded by Any, so null can't be stored and an unset holder is the only source of a
     * missing value.
     */
    private lateinit var _value: T

    @Suppress("UNCHECKED_CAST")
    fun getValueOrNull(): T? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31723)
        return if (patchProxy.isSupported) {
            patchProxy.result as T?
        } else if (!::_value.isInitialized) {
            null
        } else getValue()
    }

    /**
     * Reading before any setValue throws UninitializedPropertyAccessException; use getValueOrNull
     * or getOrDefault when the holder may be empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31725)
        return if (patchProxy.isSupported) {
            patchProxy.result as T
        } else _value
    }

    fun setValue(value: T) {
        if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 31726).isSupported) {
            return
        }
        _value = value
    }

    /**
     * For example, a first call with 5 stores it and returns true; a later call with 7 keeps 5 and
     * returns false.
     */
    fun setIfAbsent(value: T): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 31722)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (!::_value.isInitialized) {
            setValue(value)
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrDefault(default: T): T {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(default), this, changeQuickRedirect, false, 31724)
        return if (patchProxy.isSupported) {
            patchProxy.result as T
        } else if (::_value.isInitialized) {
            getValue()
        } else default
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
