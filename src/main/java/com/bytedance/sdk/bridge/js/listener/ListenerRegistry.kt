/*
 * Global switch and list of page listeners read by PageListenerDispatcher.
 */
package com.bytedance.sdk.bridge.js.listener

object ListenerRegistry {
    var enabled = false
    val listeners = mutableListOf<PageListener>()
}
