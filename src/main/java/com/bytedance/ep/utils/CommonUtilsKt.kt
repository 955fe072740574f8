/*
 * Extension helpers for Android views, bundles, intents, maps, collections and JSON. Every
 * function first passes its receiver and arguments to PatchProxy.proxy, along with the shared
 * changeQuickRedirect field and a fixed number. When that call reports isSupported, its result is
 * cast and returned, and the body does not run. Otherwise the body runs: bundle and intent readers
 * coerce stored values to the wanted type with defaults, map helpers copy maps or convert between
 * maps and bundles, and view helpers rewrite layout params or padding. displayFormatFileName hands
 * the work to trimTextToWidth through post, so measuring happens after the view is laid out.
 */
package com.bytedance.ep.utils

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.common.utility.q
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import java.io.Serializable
import org.json.JSONObject

/**
 * The one top-level field passed as the redirect argument to every PatchProxy.proxy call in this
 * file.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Sets this TextView's text to s, shortened around the first cutSignal so it fits the visible
 * width.
 */
public fun TextView.displayFormatFileName(
    s: String,
    cutSignal: String = ".",
    replaceSignal: String = "..."
) {
    if (PatchProxy.proxy(
            arrayOf(this, s, cutSignal, replaceSignal), null,
            changeQuickRedirect, true, 31638
        ).isSupported
    ) {
        return
    }
    // post queues the trim on the view's thread behind pending layout work, so the visible
    // rectangle can be measured.
    post {
        trimTextToWidth(s, cutSignal, replaceSignal)
    }
}

// Shortens the text to the visible width, keeping the part that starts shortly before cutSignal.
private fun TextView.trimTextToWidth(
    contentName_: String,
    cutSignal: String,
    replaceSignal: String
) {
    if (PatchProxy.proxy(
            arrayOf(contentName_, this, cutSignal, replaceSignal), null,
            changeQuickRedirect, true, 31631
        ).isSupported
    ) {
        return
    }
    var contentName = contentName_
    val count = contentName.length
    // Average width of one character of this text in the view's paint, used to turn pixels into a
    // character count.
    val contentWidth = paint.measureText(contentName).div(count)
    val rect = Rect()
    this.getGlobalVisibleRect(rect)
    var globalWidth = rect.width()
    // A zero width means nothing is visible yet, so the code falls back to two thirds of
    // q.a(context), truncated to Int.
    if (globalWidth == 0) {
        globalWidth = context.run {
            q.a(this)
        }.times(2f).div(3.0f).toInt()
    }
    // Number of average-width characters that fit, e.g. a 300 px width at 10 px per character
    // gives 30.
    var avaCount = globalWidth.toFloat().div(contentWidth).toInt()
    // Trimming happens only when the text has at least that many characters, so an exact fit is
    // also shortened.
    if (avaCount > 0 && contentName.length >= avaCount) {
        val cutIndex = contentName.indexOf(cutSignal)
        if (cutIndex >= 0) {
            // Two characters before the first cutSignal are kept with the tail; if cutSignal sits
            // at index 0 or 1, the tail starts at cutSignal itself.
            val startIndex = if (cutIndex >= 2) cutIndex - 2 else cutIndex
            val endPart = contentName.substring(startIndex)
            // Worked example: "report_final_version.pdf" (24 chars) with avaCount 20 gives
            // cutIndex 20, endPart "on.pdf", avaCount 20-(6+3)=11, so the text becomes
            // "report_fina...on.pdf" (20 chars).
            avaCount -= endPart.length + replaceSignal.length
            if (avaCount > contentName.length) {
                avaCount = contentName.length
            }
            // If the tail plus replaceSignal are already wider than the space, avaCount is
            // negative and the text stays whole.
            if (avaCount >= 0) {
                val startPart = contentName.substring(0, avaCount)
                contentName = "$startPart$replaceSignal$endPart"
            }
        }
    }
    // Assigned in every case, trimmed or not.
    text = contentName
}


/**
 * A stored Long is returned as it is, and a non-empty String is parsed with toLong, which throws
 * NumberFormatException for non-numeric text. A missing key, an empty string or any other type,
 * Int included, gives 0L.
 */
public fun Bundle.getLongValue(key: String): Long {
    val result = PatchProxy.proxy(
        arrayOf(this, key), null, changeQuickRedirect,
        true, 31595
    )
    if (result.isSupported) {
        return result.result as Long
    }
    when (val value = get(key)) {
        is Long ->
            return value
        is String ->
            if (value.length > 0) {
                return value.toLong()
            }
    }
    return 0L
}

/**
 * Copies every key into a LinkedHashMap, keeping keySet iteration order; values are the raw stored
 * objects, nulls included.
 */
public fun Bundle.toMap(): Map<String, Any?> {
    val result = PatchProxy.proxy(
        arrayOf(this), null, changeQuickRedirect,
        true, 31596
    )
    if (result.isSupported) {
        return result.result as Map<String, Any?>
    }
    val map = LinkedHashMap<String, Any?>()
    keySet().forEach {
        map[it] = get(it)
    }
    return map
}

/**
 * A Map extra is copied keeping only its String keys. A String extra is parsed as a JSON object
 * and its top-level keys are copied with opt, so nested values stay JSONObject or JSONArray. Any
 * exception, such as invalid JSON, is reported to EnsureManager.ensureNotReachHere. In that case,
 * and for a missing key or any other type, defaultValue is returned.
 */
public inline fun Intent.getMapExtra(
    key: String,
    defaultValue: Map<String, Any?>?
): Map<String, Any?>? {
    val result = PatchProxy.proxy(
        arrayOf(this, key, defaultValue), null,
        changeQuickRedirect, true, 31599
    )
    if (result.isSupported) {
        return result.result as Map<String, Any?>?
    }
    try {
        when (val value = extras?.get(key)) {
            is Map<*, *> -> {
                // Entries with non-String keys are dropped; the result is a new HashMap, so the
                // source order is not kept.
                val map = HashMap<String, Any?>()
                value.entries.forEach {
                    if (it.key is String) {
                        map[it.key as String] = it.value
                    }
                }
                return map
            }
            is String -> {
                val json = JSONObject(value)

                val map = HashMap<String, Any?>()
                json.keys().forEach {
                    map[it] = json.opt(it)
                }
                return map
            }
        }
    } catch (e: Exception) {
        EnsureManager.ensureNotReachHere(e)
    }
    return defaultValue
}

/**
 * Same conversion as getMapExtra but on a Bundle, without a try block, so a JSONException from
 * malformed text reaches the caller.
 */
public inline fun Bundle.getMapValue(
    key: String,
    defaultValue: Map<String, Any?>?
): Map<String, Any?>? {
    val result = PatchProxy.proxy(
        arrayOf(this, key, defaultValue), null,
        changeQuickRedirect, true, 31621
    )
    if (result.isSupported) {
        return result.result as Map<String, Any?>?
    }
    when (val value = get(key)) {
        is Map<*, *> -> {
            val map = HashMap<String, Any?>()
            value.entries.forEach {
                if (it.key is String) {
                    map[it.key as String] = it.value
                }
            }
            return map
        }
        is String -> {
            val json = JSONObject(value)
            val map = HashMap<String, Any?>()
            json.keys().forEach {
                map[it] = json.opt(it)
            }
            return map
        }
    }
    return defaultValue
}

/**
 * Each item goes through addIfNotNull, so null items are skipped; an empty vararg returns at once.
 */
public inline fun <T> MutableCollection<T>.addAll(vararg items: T) {
    if (PatchProxy.proxy(
            arrayOf(this, items), null, changeQuickRedirect,
            true, 31650
        ).isSupported
    ) {
        return
    }
    if (items.isEmpty()) {
        return
    }
    items.forEach {
        addIfNotNull(it)
    }
}

/**
 * Each value is put with the Bundle method for its runtime type. Bundle is checked before
 * Parcelable, and Serializable before Parcelable, so an object that is both is stored as
 * Serializable. Null values are skipped, leaving the key absent, and any other non-null type
 * throws IllegalArgumentException naming the entry.
 */
public inline fun Map<String, *>.toBundle(): Bundle {
    val result = PatchProxy.proxy(
        arrayOf(this), null, changeQuickRedirect,
        true, 31615
    )
    if (result.isSupported) {
        return result.result as Bundle
    }
    val bundle = Bundle()
    forEach {
        when (val value = it.value) {
            is String -> bundle.putString(it.key, value)
            is Char -> bundle.putChar(it.key, value)
            is Byte -> bundle.putByte(it.key, value)
            is Short -> bundle.putShort(it.key, value)
            is Int -> bundle.putInt(it.key, value)
            is Long -> bundle.putLong(it.key, value)
            is Float -> bundle.putFloat(it.key, value)
            is Double -> bundle.putDouble(it.key, value)
            is Boolean -> bundle.putBoolean(it.key, value)
            is CharArray -> bundle.putCharArray(it.key, value)
            is ByteArray -> bundle.putByteArray(it.key, value)
            is ShortArray -> bundle.putShortArray(it.key, value)
            is IntArray -> bundle.putIntArray(it.key, value)
            is LongArray -> bundle.putLongArray(it.key, value)
            is FloatArray -> bundle.putFloatArray(it.key, value)
            is DoubleArray -> bundle.putDoubleArray(it.key, value)
            is BooleanArray -> bundle.putBooleanArray(it.key, value)
            is Bundle -> bundle.putBundle(it.key, value)
            is Serializable -> bundle.putSerializable(it.key, value)
            is Parcelable -> bundle.putParcelable(it.key, value)
            else -> if (it.value != null) {
                throw IllegalArgumentException("transfer entry[${it.key}:${it.value}] to bundle failed.")
            }
        }
    }
    return bundle
}

/**
 * Shallow copy: a new HashMap holding the same key and value references.
 */
fun <K, V> HashMap<K, V>.copyMap(): HashMap<K, V> {
    val result = PatchProxy.proxy(
        arrayOf(this), null, changeQuickRedirect,
        true, 31628
    )
    if (result.isSupported) {
        return result.result as HashMap<K, V>
    }
    val newMap = HashMap<K, V>()
    newMap.putAll(this)
    return newMap
}

/**
 * Returns null for a null item; otherwise returns add's result, which can be false when the
 * collection rejects it, e.g. a duplicate in a Set.
 */
public inline fun <T> MutableCollection<T>.addIfNotNull(item: T?): Boolean? {
    val result = PatchProxy.proxy(
        arrayOf(this, item), null, changeQuickRedirect,
        true, 31629
    )
    if (result.isSupported) {
        return result.result as Boolean?
    }
    return item?.let { add(it) }
}

/**
 * True only for a non-null string whose length is above zero.
 */
public inline fun String?.isNotEmpty(): Boolean {
    val result = PatchProxy.proxy(
        arrayOf(this), null, changeQuickRedirect,
        true, 31616
    )
    if (result.isSupported) {
        return result.result as Boolean
    }
    return this?.length?.run {
        this > 0
    } ?: false
}

/**
 * Puts the pairs in order, so a later pair overwrites an equal key, and returns this same map for
 * chaining.
 */
public inline fun <K, V> HashMap<K, V>.putPairs(vararg pairs: Pair<K, V>): HashMap<K, V> {
    val result = PatchProxy.proxy(
        arrayOf<Any>(this, pairs), null, changeQuickRedirect,
        true, 31601
    )
    if (result.isSupported) {
        return result.result as HashMap<K, V>
    }
    putAll(pairs)
    return this
}

/**
 * Mutates the receiver and returns it; keys present in both maps take map's values.
 */
fun <K, V> HashMap<K, V>.putMap(map: HashMap<K, V>): HashMap<K, V> {
    val result = PatchProxy.proxy(
        arrayOf(this, map), null, changeQuickRedirect,
        true, 31612
    )
    if (result.isSupported) {
        return result.result as HashMap<K, V>
    }
    putAll(map)
    return this
}

/**
 * Writes "method" and a "params" object built from the pairs, with later duplicate names
 * overwriting earlier ones. If a put throws, the exception message is stored under "throwable",
 * and "method" may already be set. The receiver is returned.
 */
fun JSONObject.putMethodParams(method: String, vararg params: Pair<String, Any?>): JSONObject {
    val result = PatchProxy.proxy(
        arrayOf(this, method, params), null, changeQuickRedirect,
        true, 31623
    )
    if (result.isSupported) {
        return result.result as JSONObject
    }
    try {
        put("method", method)
        val paramJson = JSONObject()
        if (params.isNotEmpty()) {
            params.forEach {
                paramJson.put(it.first, it.second)
            }
        }
        put("params", paramJson)
    } catch (e: Throwable) {
        put("throwable", e.message)
    }
    return this
}

/**
 * Same rules as getLongValue, for Int: a stored Long gives 0, and a non-numeric String throws
 * NumberFormatException.
 */
public inline fun Bundle.getIntValue(key: String): Int {
    val result = PatchProxy.proxy(
        arrayOf(this, key), null, changeQuickRedirect,
        true, 31636
    )
    if (result.isSupported) {
        return result.result as Int
    }
    when (val value = get(key)) {
        is Int ->
            return value
        is String ->
            if (value.length > 0) {
                return value.toInt()
            }
    }
    return 0
}

/**
 * Changes only views whose params are MarginLayoutParams, otherwise returns untouched; reassigning
 * layoutParams makes the view request a new layout.
 */
public inline fun View.setBottomMargin(bottomMargin: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, bottomMargin), null,
            changeQuickRedirect, true, 31613
        ).isSupported
    ) {
        return
    }
    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.bottomMargin = bottomMargin
    } ?: return
}

/**
 * Inside run, layoutParams refers to the view's property, so the edited params are set back and
 * the change takes effect.
 */
public inline fun View.setWidth(width: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, width), null, changeQuickRedirect,
            true, 31624
        ).isSupported
    ) {
        return
    }
    layoutParams.run {
        this.width = width
        layoutParams = this
    }
}

public inline fun View.setHeight(height: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, height), null, changeQuickRedirect,
            true, 31611
        ).isSupported
    ) {
        return
    }
    layoutParams.run {
        this.height = height
        layoutParams = this
    }
}

/**
 * Delegates the lookup to UriPathResolver.getPathFromUri and passes on its result, which may be
 * null.
 */
public fun Uri.getUriPath(context: Context): String? {
    val result = PatchProxy.proxy(
        arrayOf(this, context), null, changeQuickRedirect, true,
        31606
    )
    if (result.isSupported) {
        return result.result as String?
    }
    return UriPathResolver.getPathFromUri(context, this)
}

// Accepts either a boolean extra or an int extra equal to 1.
fun Intent.getFlexibleBoolean(key: String, defaultValue: Boolean): Boolean {
    val result = PatchProxy.proxy(
        arrayOf(this, key, defaultValue), null,
        changeQuickRedirect, true, 31620
    )
    if (result.isSupported) {
        return result.result as Boolean
    }
    // An int extra counts as true only when it is exactly 1; otherwise the boolean extra is read.
    val value = extras?.get(key)
    return if (value is Int) value == 1 else getBooleanExtra(key, defaultValue)
}

public inline fun View.setSize(width: Int, height: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, width, height), null, changeQuickRedirect,
            true, 31635
        ).isSupported
    ) {
        return
    }
    layoutParams.run {
        this.width = width
        this.height = height
        layoutParams = this
    }
}

/**
 * A null argument keeps that side's current padding, e.g. updatePadding(top = 8) changes only the
 * top.
 */
public inline fun View.updatePadding(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    if (PatchProxy.proxy(
            arrayOf(this, left, top, right, bottom), null,
            changeQuickRedirect, true, 31633
        ).isSupported
    ) {
        return
    }
    setPadding(
        left ?: paddingLeft,
        top ?: paddingTop,
        right ?: paddingRight,
        bottom ?: paddingBottom
    )
}

public inline fun View.setTopMargin(topMargin: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, topMargin), null, changeQuickRedirect,
            true, 31627
        ).isSupported
    ) {
        return
    }
    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.topMargin = topMargin
    } ?: return
}

public inline fun View.setLeftMargin(leftMargin: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, leftMargin), null, changeQuickRedirect,
            true, 31598
        ).isSupported
    ) {
        return
    }
    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.leftMargin = leftMargin
    } ?: return
}

public inline fun View.setRightMargin(rightMargin: Int) {
    if (PatchProxy.proxy(
            arrayOf(this, rightMargin), null, changeQuickRedirect,
            true, 31594
        ).isSupported
    ) {
        return
    }
    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.rightMargin = rightMargin
    } ?: return
}

/**
 * 1 for true, 0 for false.
 */
public inline val Boolean.intValue: Int
    get() = if (this) 1 else 0

/**
 * "1" for true, "0" for false.
 */
public inline val Boolean.stringValue: String
    get() = if (this) "1" else "0"

/**
 * Same mapping as intValue.
 */
public inline val Boolean.bitValue: Int
    get() = if (this) 1 else 0
