/*
 * Parses a config message and hands its data object to every registered ConfigCallback.
 * Registrations and dispatch share one unsynchronized list kept in registration order.
 */
package com.bytedance.ep.libra

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

/**
 * 配置回调分发器，负责通知所有监听器
 */
object AbTestCallbackDispatcher {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Duplicates are allowed, and remove drops only the first equal entry.
     */
    private var listeners = ArrayList<ConfigCallback>()

    fun addListener(callbackListener: ConfigCallback) {
        if (PatchProxy.proxy(
                arrayOf<Any>(callbackListener),
                this,
                changeQuickRedirect,
                false,
                3831
            ).isSupported
        ) {
            return
        }
        listeners.add(callbackListener)
    }

    fun removeListener(callbackListener: ConfigCallback) {
        if (PatchProxy.proxy(
                arrayOf<Any>(callbackListener),
                this,
                changeQuickRedirect,
                false,
                3828
            ).isSupported
        ) {
            return
        }
        listeners.remove(callbackListener)
    }

    fun dispatch(message: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                3829
            ).isSupported
        ) {
            return
        }

        var config: JSONObject? = null
        try {
            val jsonObject = JSONObject(message)
            // 检查是否有code和data字段
            if (!jsonObject.has("code") || !jsonObject.has("data")) {
                // Missing either key returns before any listener runs.
                return
            }

            // code不等于0时不分发
            val code = jsonObject.optInt("code", -1)
            if (code != 0) {
                return
            }

            // 获取data对象
            config = jsonObject.getJSONObject("data")
        } catch (ignored: Exception) {
        }

        // 倒序触发所有监听器，监听器可在回调中移除自身
        for (i in listeners.indices.reversed()) {
            listeners[i].onConfigReceived(config)
        }
    }
}
