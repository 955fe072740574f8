/*
 * Tracks the device's network type and notifies registered listeners when it changes. The first
 * addListener call, or an explicit init, records the current type as a baseline and registers a
 * connectivity receiver. Each broadcast then re-reads the type and, only if it differs from the
 * stored one, updates it and calls every listener with the new and old types. Listeners live in a
 * concurrent set, so they may be added or removed while a dispatch iterates.
 */
package com.bytedance.ep.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.sysoptimizer.ReceiverRegisterLancet
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import me.ele.lancet.base.annotations.Skip

object NetworkMonitor {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val listenerList: MutableSet<NetworkChangeListener> =
        Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * Set at the end of init even when receiver registration failed, so addListener does not try
     * registration again.
     */
    private var initialized = false
    private var networkType = BaseNetworkUtils.NetworkType.NONE

    fun addListener(listener: NetworkChangeListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 31706).isSupported) {
            return
        }
        if (!initialized) {
            init(AppHolder.applicationContext)
        }
        listenerList.add(listener)
    }

    fun removeListener(listener: NetworkChangeListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 31707).isSupported) {
            return
        }
        listenerList.remove(listener)
    }

    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31708).isSupported) {
            return
        }
        val appContext: Context = context.applicationContext
        // The baseline is taken before registering, so the first broadcast only notifies if the
        // type differs from it.
        networkType = BaseNetworkUtils.getNetworkType(appContext)
        try {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiverSafely(appContext, NetworkChangeReceiver(appContext), filter)
        } catch (e: Exception) {
            // registration failures are ignored
        }
        initialized = true
    }

    private fun dispatchNetworkChange(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 31709).isSupported) {
            return
        }
        val newNetworkType = BaseNetworkUtils.getNetworkType(context)
        val oldType = networkType
        if (oldType == newNetworkType) {
            return
        }
        networkType = newNetworkType
        // Listeners receive the new type first and the old one second. In debuggable builds a
        // listener exception is rethrown, which skips the remaining listeners; otherwise it is
        // logged and the loop goes on.
        for (listener in listenerList) {
            try {
                listener.onNetworkChanged(newNetworkType, oldType)
            } catch (e: Exception) {
                if (AppUtils.isDebuggable(context)) {
                    throw e
                }
                AppLogger.errorWithThrowable("NetworkChangeManager",
                    "failed to handle network change, listener=$listener", e)
            }
        }
    }

    @Skip
    @JvmStatic
    fun registerReceiverSafely(
        context: Context, receiver: BroadcastReceiver?,
        filter: IntentFilter
    ): Intent? {
        // The receiver is registered with ReceiverRegisterLancet's handler when
        // doRegisterHandler() is true, and through the plain overload otherwise. A failing
        // registration is handed to ReceiverRegisterCrashOptimizer.registerReceiver under the same
        // condition checked at the top, and rethrown otherwise.
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix()
        }
        return try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler()
                context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler)
            } else {
                context.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
            } else {
                throw e
            }
        }
    }

    class NetworkChangeReceiver(val appContext: Context) : BroadcastReceiver() {
        /**
         * Ignores the broadcast's own context and intent and re-reads the state through the stored
         * application context.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (PatchProxy.proxy(arrayOf(context, intent), this, changeQuickRedirect, false, 31704).isSupported) {
                return
            }
            NetworkMonitor.dispatchNetworkChange(appContext)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    interface NetworkChangeListener {
        fun onNetworkChanged(newType: BaseNetworkUtils.NetworkType?, oldType: BaseNetworkUtils.NetworkType?)
    }
}
