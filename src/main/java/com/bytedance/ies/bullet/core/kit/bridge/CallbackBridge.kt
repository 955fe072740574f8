/*
 * Lets a handler accept untyped params and a callback of any type. It casts them to its INPUT and
 * OUTPUT types and passes the wrapped callback into handle.
 */
package com.bytedance.ies.bullet.core.kit.bridge

fun <INPUT : Any?, OUTPUT : Any?> IBridgeHandler<INPUT, OUTPUT>.actualHandle(params: Any,
                                                                           callback: IBridgeHandler.Callback<*>) {
    if (callback != null) {
        let {
            // These casts are unchecked, so callers must pass params and a callback matching the
            // handler's types.
            val localCallback = it.createCallback(callback as IBridgeHandler.Callback<OUTPUT>)
            it.handle(params as INPUT, localCallback)
        }
    }
}
