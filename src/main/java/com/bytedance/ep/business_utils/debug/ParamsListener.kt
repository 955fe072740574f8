/*
 * Receives the parameter maps that ParamsDispatcher forwards to its listeners.
 */
package com.bytedance.ep.business_utils.debug

interface ParamsListener {
    fun onParamsCollected(params: HashMap<String, Any>);
}
