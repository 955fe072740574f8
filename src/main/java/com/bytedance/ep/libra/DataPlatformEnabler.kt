/*
 * Turns on a fixed set of a_2 flags once AB config has arrived, then runs an optional callback.
 * whenReady either does this at once, when AbTestManager has already dispatched a message, or
 * registers a one-shot listener with AbTestCallbackDispatcher.
 */
package com.bytedance.ep.libra

import com.bytedance.dataplatform.b.a_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

/**
 * DataPlatform开关启用器
 * 统一管理所有DataPlatform实验开关的启用
 */
object DataPlatformEnabler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 启用所有实验开关
     */
    fun enableAllSwitches() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                3825
            ).isSupported
        ) {
            return
        }

        // Eighteen calls, each passing true, in this fixed order.
        a_2.c(true)
        a_2.j(true)
        a_2.f(true)
        a_2.k(true)
        a_2.w(true)
        a_2.g(true)
        a_2.a(true)
        a_2.q(true)
        a_2.m(true)
        a_2.t(true)
        a_2.r(true)
        a_2.y(true)
        a_2.b(true)
        a_2.n(true)
        a_2.l(true)
        a_2.v(true)
        a_2.e(true)
        a_2.u(true)
    }

    /**
     * 当AB配置准备好时执行回调
     * 如果配置已经准备好，立即执行
     */
    fun whenReady(callback: Function0<Unit>? = null) {
        val swap = PatchProxy.proxy(
            arrayOf(callback),
            this,
            changeQuickRedirect,
            false,
            3826
        )
        if (swap.isSupported) {
            return
        }

        // True once AbTestManager has posted any message, so the callback runs on the calling
        // thread.
        if (AbTestManager.useLocalConfig) {
            enableAllSwitches()
            callback?.invoke()
        } else {
            // Each call made before readiness registers a separate listener, and each one fires
            // once.
            AbTestCallbackDispatcher.addListener(
                OnConfigReadyCallback(callback)
            )
        }
    }

    /**
     * 内部类：配置准备好的回调
     */
    private class OnConfigReadyCallback(private val callback: Function0<Unit>?) : ConfigCallback {
        override fun onConfigReceived(config: JSONObject?) {
            if (PatchProxy.proxy(
                    arrayOf(config),
                    this,
                    changeQuickRedirect,
                    false,
                    3824
                ).isSupported
            ) {
                return
            }

            // Removes itself first so it never fires again, relying on the dispatcher's backward
            // loop to tolerate removal mid-dispatch.
            AbTestCallbackDispatcher.removeListener(this)
            // Runs even when config is null, but not when the message's code is non-zero, because
            // then the dispatcher calls no listeners and this one stays registered.
            enableAllSwitches()
            if (callback != null) {
                callback.invoke()
            }
        }
    }
}
