/*
 * Bundles an SDK proxy, its forwarding handler and creation details; ClassroomEngineFactory fills
 * createTime from SystemClock.elapsedRealtime.
 */
package com.edu.classroom.base.engine

import com.edu.classroom.compat.IOnerSDKProxy

data class WrappedEngine(
    val appId: String,
    val onLine: Boolean,
    @JvmField val engine: IOnerSDKProxy,
    @JvmField val proxyEngineHandler: ProxyEngineHandler,
    @JvmField val preload: Boolean,
    @JvmField val createTime: Long
)
