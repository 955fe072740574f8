/*
 * Keeps a process-wide set of listeners and passes each dispatched event type, with its JSON
 * payload flattened into a map, to every listener. The CopyOnWriteArraySet stores a lambda added
 * twice only once, and adding or removing during a dispatch leaves the loop in progress unchanged.
 * A PatchProxy call that reports isSupported makes each method return early.
 */
package com.bytedance.ep.m_web.bridge.events

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

object EventBus {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Removal matches by lambda identity, so removeListener needs the same instance that was
     * passed to addListener.
     */
    private val listeners = CopyOnWriteArraySet<(String, Map<String, Any?>?) -> Unit>()

    fun addListener(listener: (String, Map<String, Any?>?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 23730).isSupported) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: (String, Map<String, Any?>?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 23729).isSupported) {
            return
        }
        listeners.remove(listener)
    }

    fun dispatch(type: String, data: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(type, data), this, changeQuickRedirect, false, 23728).isSupported) {
            return
        }
        listeners.forEach { listener ->
            val map = data?.let { json ->
                val result = HashMap<String, Any?>()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    result[key] = json.opt(key)
                }
                result
            }
            listener.invoke(type, map)
        }
    }
}
