/*
 * Singleton form of the page bridge that reaches its PageLifecycleListener through a
 * WeakReference, so the bridge does not keep the listener reachable. close and onPageVisible
 * forward to the listener, then hand an empty BridgeResult to bridgeContext.a.
 */
package com.edu.classroom.base.bridge.module

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.e
import java.lang.ref.WeakReference

object WeakClassroomBridge {
    /**
     * Either the reference or its target may be null; in both cases the forward is skipped and
     * only the result is sent.
     */
    private var listenerRef: WeakReference<PageLifecycleListener>? = null

    /**
     * 业务关闭webview
     * 参数：无
     * 返回：无
     */
    @BridgeMethod(a = "classroom.close", b = "public")
    fun close(@BridgeContext bridgeContext: e) {
        listenerRef?.get()?.close()
        val result = BridgeResult.a.a()
        bridgeContext.a(result)
    }

    /**
     * webview将被展示
     * 参数:无
     * 返回：无
     */
    @BridgeMethod(a = "classroom.pageLoad", b = "public")
    fun onPageVisible(@BridgeContext bridgeContext: e) {
        listenerRef?.get()?.onPageLoad()
        val result = BridgeResult.a.a()
        bridgeContext.a(result)
    }
}
