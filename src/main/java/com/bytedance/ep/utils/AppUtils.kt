/*
 * Helpers for running work on the main thread, checking build and package facts, and opening
 * another app or its store listing. runOnMainThread runs an action inline when called on the main
 * looper and otherwise posts it through a lazily created main-looper Handler, which is the only
 * state kept. openAppOrMarket relies on isPackageInstalled to choose between launching the app and
 * opening a market URI, with optional callbacks marking the start, the fallback and a store
 * failure.
 */
package com.bytedance.ep.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.services.apm.api.EnsureManager
import kotlin.jvm.JvmStatic

object AppUtils {

    /**
     * Built on first use; because it is bound to the main looper, everything posted through it
     * runs on the main thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * SDK_INT above Q means API level 30 (R) or newer.
     */
    @JvmStatic
    fun isAndroidROrLater(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

    @JvmStatic
    fun runOnMainThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // When already on the main thread the action runs inline; from any other thread it is
            // posted to the main thread.
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    @JvmStatic
    fun runOnMainThread(action: () -> Unit) {
        runOnMainThread(Runnable { action() })
    }

    /**
     * Any exception while reading applicationInfo is reported as not debuggable.
     */
    fun isDebuggable(context: Context): Boolean {
        return try {
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String, context: Context): Boolean {
        // An unknown package makes getPackageInfo throw NameNotFoundException, which maps to
        // false; other exceptions are not caught here.
        return try {
            val info: PackageInfo? =
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isAwemeInstalled(context: Context): Boolean {
        return isPackageInstalled("com.ss.android.ugc.aweme", context)
    }


    /**
     * 打开其他应用或下载应用市场
     * 返回true: 已打开其他应用
     * 返回false: 未能打开该应用（未安装时尝试跳转应用市场）
     */
    @JvmStatic
    fun openAppOrMarket(
        packageName: String,
        context: Context,
        onStart: (() -> Unit)? = null,
        onFallback: (() -> Unit)? = null,
        onMarketError: (() -> Unit)? = null
    ): Boolean {
        // The result is true only after a successful launch. A failed launch reports through
        // EnsureManager, calls onFallback and returns false. A missing app calls onFallback before
        // trying the store, and a store failure only calls onMarketError.
        if (isPackageInstalled(packageName, context)) {
            try {
                // onStart runs before startActivity, so onFallback can follow it when the launch
                // throws.
                onStart?.invoke()
                context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
                return true
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e, "navigate to other app")
                onFallback?.invoke()
            }
        } else {
            onFallback?.invoke()
            val intent = Intent.parseUri("market://details?id=$packageName", Intent.URI_INTENT_SCHEME)
            // NEW_TASK allows this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: Throwable) {
                onMarketError?.invoke()
            }
        }
        return false
    }
}
