/*
 * Registers Bundle readers and writers with ParamRegistry for the boolean, int, long, float,
 * double and string converters. Each reader returns null when the key is absent rather than a
 * Bundle default, and each writer casts the value, stores it under the key and returns the same
 * Bundle.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.param.core.ParamRegistry

fun registerConverters() {
    // A string entry is checked first; getString gives null for non-string entries, so those fall
    // back to getBoolean, and a string "true" reads as false.
    ParamRegistry.booleanConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.let {
            // A string value counts as true only when it is "1"
            it.getString(key)?.let { value -> value == "1" } ?: it.getBoolean(key)
        }
    }
    ParamRegistry.booleanConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putBoolean(key, value as Boolean) }
    }
    ParamRegistry.intConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.run { getInt(key) }
    }
    // Any Number is accepted and narrowed, e.g. 3.9 is stored as 3.
    ParamRegistry.intConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putInt(key, (value as Number).toInt()) }
    }
    ParamRegistry.longConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.run {
            // A numeric string like "42" becomes 42L; any other entry goes to getLong, which gives
            // 0 unless it holds a Long.
            getString(key)?.toLongOrNull() ?: getLong(key)
        }
    }
    ParamRegistry.longConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putLong(key, (value as Number).toLong()) }
    }
    ParamRegistry.floatConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.run { getFloat(key) }
    }
    ParamRegistry.floatConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putFloat(key, (value as Number).toFloat()) }
    }
    ParamRegistry.doubleConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.run { getDouble(key) }
    }
    ParamRegistry.doubleConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putDouble(key, (value as Number).toDouble()) }
    }
    ParamRegistry.stringConverters.addReader(Bundle::class.java) { bundle, key ->
        bundle.takeIf { it.containsKey(key) }?.run { getString(key) }
    }
    ParamRegistry.stringConverters.addWriter(Bundle::class.java) { bundle, key, value ->
        bundle.apply { putString(key, value as String?) }
    }
}
