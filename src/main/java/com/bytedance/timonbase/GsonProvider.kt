/*
 * Holds one Gson instance, created on first read and reused afterwards.
 */
package com.bytedance.timonbase

import com.google.gson.Gson

object GsonProvider {
    private val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }

    val gson: Gson
        get() = gsonLazy.value
}
