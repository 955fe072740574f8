/*
 * Storage-size helpers: reading free external storage, scaling a byte count by powers of 1024
 * before formatting, and making new mutable copies of maps and lists. Each method first asks
 * PatchProxy for a replacement result and returns that when it is supported.
 */
package com.bytedance.ep.m_video_lesson.utils

import android.os.Environment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.common.statfs.StatFsHelper

object FileSizeUtils {

    @JvmStatic
    fun getAvailableExternalBytes(): Long {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 20946)
        if (proxyResult.isSupported) {
            // A supported redirect supplies the result, which is cast to Long.
            return proxyResult.result as Long
        }
        return try {
            // Unmounted external storage yields 0, as does any exception from the storage query,
            // so callers cannot tell no free space from no storage.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                StatFsHelper.getInstance().getAvailableStorageSpace(StatFsHelper.StorageType.EXTERNAL)
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(bytes), null, changeQuickRedirect, true, 20945)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        val doubleBytes = bytes.toDouble()
        // Picks the divisor by magnitude: below 1024 the value is used as is, below 1048576
        // (1024²) it is divided by 1024, below 1073741824 (1024³) by 1048576, and above that by
        // 1073741824; for example 3145728 bytes lands in the third branch and the quotient 3.0
        // goes to String.format.
        return when {
            doubleBytes < 1024 -> {
                "${String.format("", doubleBytes / 1)}"
            }
            doubleBytes < 1048576 -> {
                "${String.format("", doubleBytes / 1024)}"
            }
            doubleBytes < 1073741824 -> {
                "${String.format("", doubleBytes / 1048576)}"
            }
            else -> {
                "${String.format("", doubleBytes / 1073741824)}"
            }
        }
    }


    @JvmStatic
    fun <K, V> copyToMap(src: Map<K, V>): MutableMap<K, V> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(src), null, changeQuickRedirect, true, 20947)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableMap<K, V>
        }
        // Presized to src.size; the new map holds the same entries, so later changes to the result
        // leave src untouched.
        val result: MutableMap<K, V> = HashMap(src.size)
        result.putAll(src)
        return result
    }

    @JvmStatic
    fun <E> copyToList(src: Collection<E>): List<E> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(src), null, changeQuickRedirect, true, 20948)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<E>
        }
        // Elements are added in src's iteration order; the element objects themselves are shared
        // with src.
        val result: MutableList<E> = ArrayList()
        result.addAll(src)
        return result
    }

    /**
     * Redirect passed to every PatchProxy.proxy call in this object; each method uses its own
     * numeric id.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
