/*
 * Instance-based bridge handler that turns the page's classroom.close and classroom.pageLoad calls
 * into calls on a PageLifecycleListener, then hands an empty BridgeResult to bridgeContext.a.
 */
package com.edu.classroom.base.bridge.module

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.e

class ClassroomPageBridge {
    companion object {
    }

    /**
     * Set by the owner; while it is null, both methods skip the listener but still hand a result
     * to bridgeContext.a.
     */
    var listener: PageLifecycleListener? = null

    /**
     * 业务关闭webview
     * 参数：无
     * 返回：无
     */
    @BridgeMethod(a = "classroom.close", b = "public")
    fun close(@BridgeContext bridgeContext: e) {
        listener?.close()
        val result = BridgeResult.a.a()
        bridgeContext.a(result)
    }

    /**
     * webview将被展示
     * 参数:无
     * 返回：无
     */
    @BridgeMethod(a = "classroom.pageLoad", b = "public")
    fun pageLoad(@BridgeContext bridgeContext: e) {
        listener?.onPageLoad()
        val result = BridgeResult.a.a()
        bridgeContext.a(result)
    }
}
