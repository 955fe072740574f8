/*
 * Singleton handler for "ep_profile_channel" that serves two cache requests from Dart.
 * "getNativeCache" runs GetCacheSizeTask and "clearNativeCache" runs ClearCacheTask, both through
 * TaskExecutor. Each task ends by calling sendResult, which posts a SendResultTask to a
 * MessageHandler on the main looper, so the reply is delivered there and not on the executing
 * thread. registerWith must run first, since it creates both the channel and that handler.
 */
package com.bytedance.ep.ebase.flutter

import android.os.Looper
import android.os.Message
import com.bytedance.ep.supvideoview.handler.MessageHandler
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.EpLogger
import com.bytedance.ep.utils.TaskExecutor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object ProfilePlugin: MessageHandler.Callback, MethodChannel.MethodCallHandler {

    private const val TAG = "ProfilePlugin"

    private const val METHOD_CHANNEL = "ep_profile_channel"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var methodChannel: MethodChannel? = null
    private var handler: MessageHandler? = null

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 906).isSupported) {
            return
        }
        val channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
        methodChannel = channel
        handler = MessageHandler(Looper.getMainLooper(), this)
    }


    override fun handleMsg(msg: Message) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 909).isSupported) {
            return
        }
        val method = call.method
        EpLogger.log(TAG, "onMethodCall with method $method")
        when (method) {
            "getNativeCache" -> getNativeCacheSize(result)
            "clearNativeCache" -> cleanNativeCache(result)
            else -> {
                // An unknown method throws only when ChannelUtil.isLocalTest() is true. Otherwise
                // it is logged above and left without any reply.
                if (ChannelUtil.isLocalTest()) {
                    throw IllegalArgumentException("EPCommonChannel send an unrecognized call with method $method")
                }
            }
        }
    }

    private fun getNativeCacheSize(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 911).isSupported) {
            return
        }
        // The result object is handed to the task, which replies to it later; this method returns
        // without answering.
        TaskExecutor.getInstance().execute(GetCacheSizeTask(result))
    }

    private fun cleanNativeCache(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 907).isSupported) {
            return
        }
        TaskExecutor.getInstance().execute(ClearCacheTask(result))
    }

    /**
     * If handler is null because registerWith has not run, the post is skipped and the Dart caller
     * never receives the value.
     */
    internal fun sendResult(result: MethodChannel.Result, value: Any) {
        if (PatchProxy.proxy(arrayOf(result, value), this, changeQuickRedirect, false, 908).isSupported) {
            return
        }
        handler?.post(SendResultTask(result, value))
    }
}
