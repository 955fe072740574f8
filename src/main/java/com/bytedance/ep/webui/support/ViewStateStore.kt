/*
 * Keeps one DependencyRegistry per fragment object in a concurrent map. getState creates the
 * registry on first request, and removeState drops it.
 */
package com.bytedance.ep.webui.support

import com.bytedance.ep.utils.DependencyRegistry
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.ConcurrentHashMap

object ViewStateStore {

    @JvmField
    var redirector: ChangeQuickRedirect? = null



    // region properties

    private val states = ConcurrentHashMap<Any, DependencyRegistry>()

    // endregion



    // region public functions

    fun removeState(fragment: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment), this, redirector, false, 32449).isSupported) {
            return
        }
        // A null fragment returns without touching the map.
        states.remove(fragment ?: return)
    }

    fun getState(fragment: Any?): DependencyRegistry? {
        val result = PatchProxy.proxy(arrayOf<Any?>(fragment), this, redirector, false, 32450)
        if (result.isSupported) {
            return result.result as DependencyRegistry?
        }
        return fragment?.let {
            // If two threads race, putIfAbsent keeps the first registry stored and both callers
            // get that same instance; a null fragment yields null.
            states[it] ?: DependencyRegistry().let { state -> states.putIfAbsent(it, state) ?: state }
        }
    }

    // endregion 
}
