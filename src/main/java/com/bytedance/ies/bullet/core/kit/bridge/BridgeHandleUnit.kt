/*
 * Bundles one bridge call: function name, parameters, success callback and rejection handler.
 */
package com.bytedance.ies.bullet.core.kit.bridge

data class BridgeHandleUnit(val funcName: String,
                            val params: Any,
                            val callback: IBridge.Callback,
                            val reject: (Throwable) -> Unit)
