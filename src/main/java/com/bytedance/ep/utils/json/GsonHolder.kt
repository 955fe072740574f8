/*
 * Holds one Gson for the process, created when InstanceHolder is first loaded. getInstance returns
 * that holder unless PatchProxy supplies another GsonHolder.
 */
package com.bytedance.ep.utils.json

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson

class GsonHolder private constructor() {

    companion object {
        fun getInstance() =
                PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 32125)
                    .takeIf { it.isSupported }
                    ?.result as? GsonHolder ?: InstanceHolder.instance

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val gson: Gson = Gson()

    @JvmName("getGson")
    fun getGson(): Gson {
        return gson
    }

    /**
     * The nested object delays building the Gson until getInstance first reaches it.
     */
    private object InstanceHolder {
        val instance = GsonHolder()
    }
}
