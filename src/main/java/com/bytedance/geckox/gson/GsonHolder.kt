package com.bytedance.geckox.gson

import com.google.gson.Gson

/**
 * The one Gson of the gecko client and Forest.
 */
class GsonHolder private constructor() {
    val gson: Gson = Gson()

    companion object {
        private val instance by lazy { GsonHolder() }

        @JvmStatic
        fun instance(): GsonHolder = instance
    }
}
