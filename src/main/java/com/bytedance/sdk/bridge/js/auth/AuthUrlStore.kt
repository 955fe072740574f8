package com.bytedance.sdk.bridge.js.auth

import java.util.concurrent.ConcurrentHashMap

/**
 * The privileges granted to each page URL (by the page's config call), read by [AuthState].
 */
object AuthUrlStore {
    @JvmField
    val privilegeMap: MutableMap<String, JsPrivilegeInfo> = ConcurrentHashMap()

    fun remove(url: String) {
        privilegeMap.remove(url)
    }
}
