/*
 * Holds a shared auth state and removes URLs from AuthUrlStore.
 */
package com.bytedance.sdk.bridge.js.auth

/**
 * 鉴权管理器，负责维护全局鉴权状态。
 */
object AuthManager {
    
    var state: AuthState = AuthState()
    
    fun revokeUrl(url: String) {
        AuthUrlStore.remove(url)
    }
}
