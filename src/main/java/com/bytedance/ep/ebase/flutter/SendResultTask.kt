/*
 * Runnable that completes a Flutter method-channel result with a stored value;
 * ProfilePlugin.sendResult posts it to the main looper.
 */
package com.bytedance.ep.ebase.flutter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel

class SendResultTask constructor(private val result: MethodChannel.Result, private val value: Any): Runnable {
    override fun run() {
        // When PatchProxy reports the call as supported, no reply is sent from here.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 905).isSupported) {
            return
        }
        result.success(value)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
