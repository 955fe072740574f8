/*
 * Serves Flutter's "ep_profile_channel" requests to report and clear the app's cache directories.
 * onMethodCall dispatches to getNativeCache or clearNativeCache, which move the file work onto
 * TaskExecutor. The worker passes its answer to postResult, which posts the reply through the
 * main-looper handler created in register. register must therefore run before any call, or replies
 * are dropped because handler is null. Each method returns early when PatchProxy.proxy reports
 * isSupported.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.text.DecimalFormat

object ProfilePlugin : WeakHandler.IHandler, MethodChannel.MethodCallHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var channel: MethodChannel? = null

    /**
     * Bound to the main looper so that replies to Flutter are sent on the platform thread, where
     * method channel results are expected.
     */
    private var handler: WeakHandler? = null

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2919).isSupported) {
            return
        }

        channel = MethodChannel(registrar.messenger(), "ep_profile_channel").apply {
            setMethodCallHandler(ProfilePlugin)
        }
        handler = WeakHandler(Looper.getMainLooper(), this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2922).isSupported) {
            return
        }
        val method = call.method
        LogHelper.AppLogger.debug(TAG, "onMethodCall with method $method")
        when (method) {
            GET_NATIVE_CACHE -> getNativeCache(result)
            CLEAR_NATIVE_CACHE -> clearNativeCache(result)
            else -> {
                // Unknown methods throw only when ChannelUtil.isLocalTest() is true; otherwise
                // they get no reply at all.
                if (ChannelUtil.isLocalTest()) {
                    throw IllegalArgumentException("EPCommonChannel send an unrecognized call with method $method")
                }
            }
        }
    }

    private fun getNativeCache(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 2925).isSupported) {
            return
        }
        // The file work runs off the calling thread, and the reply arrives later through
        // postResult.
        TaskExecutor.getInstance().execute {
            reportCacheSize(result)
        }
    }

    private fun clearNativeCache(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 2920).isSupported) {
            return
        }
        TaskExecutor.getInstance().execute {
            clearCacheDirs(result)
        }
    }

    private fun reportCacheSize(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), null, changeQuickRedirect, true, 2924).isSupported) {
            return
        }
        // Sum of the Long values FileUtils.a returns for the external and internal cache
        // directories.
        val cacheSize = (FileUtils.a(AppHolder.applicationContext.externalCacheDir, false)
                            + FileUtils.a(AppHolder.applicationContext.cacheDir, false))
        // Zero goes straight to the literal "0.0M", the same text the formatter would produce.
        if (cacheSize == 0L) {
            LogHelper.AppLogger.debug(TAG, "send result 0.0M")
            postResult(result, "0.0M")
        } else {
            val df = DecimalFormat("0.0")
            // Integer division by 1024 runs first, then floating division: 5767168 / 1024 = 5632,
            // and 5632 / 1024.0 = 5.5, formatted as "5.5M" with one decimal place.
            val sizeStr = df.format(cacheSize / 1024 / 1024.0) + "M"
            LogHelper.AppLogger.debug(TAG, "send result size $cacheSize, sizeStr $sizeStr")
            postResult(result, sizeStr)
        }
    }

    private fun clearCacheDirs(result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(result), null, changeQuickRedirect, true, 2923).isSupported) {
            return
        }
        // Both directories are handled in order; if the first step throws, the second is skipped.
        try {
            FileUtils.a(AppHolder.applicationContext.externalCacheDir?.absolutePath)
            FileUtils.a(AppHolder.applicationContext.cacheDir.absolutePath)
        } catch (ignored: Exception) {
        }
        // Always answers true, even when a step above threw.
        postResult(result, true)
    }

    private fun postResult(result: MethodChannel.Result, any: Any) {
        if (PatchProxy.proxy(arrayOf(result, any), this, changeQuickRedirect, false, 2921).isSupported) {
            return
        }
        // No reply is sent if handler is null, which happens when register never ran.
        handler?.post {
            replyResult(result, any)
        }
    }

    private fun replyResult(result: MethodChannel.Result, any: Any) {
        if (PatchProxy.proxy(arrayOf(result, any), null, changeQuickRedirect, true, 2926).isSupported) {
            return
        }
        // Each request reaches this point at most once, so its result is answered only once.
        result.success(any)
    }

    override fun handleMsg(msg: Message?) {
    }

    private const val TAG = "ProfilePlugin"

    private const val GET_NATIVE_CACHE = "getNativeCache"
    private const val CLEAR_NATIVE_CACHE = "clearNativeCache"
}
