/*
 * Hands a parameter map to each registered listener, but only when the map is a HashMap.
 */
package com.bytedance.ep.business_utils.debug

object ParamsDispatcher {
    /**
     * A hash set, so each listener is held at most once.
     */
    private val listeners = hashSetOf<ParamsListener>()

    fun dispatchParams(params: Map<String, Any>) {
        if (params is HashMap<String, Any>) {
            listeners.forEach { it.onParamsCollected(params) }
        }
    }

}
