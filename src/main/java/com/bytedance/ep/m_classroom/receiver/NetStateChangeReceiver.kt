/*
 * A single process-wide receiver that turns connectivity broadcasts into calls on registered
 * observers. ReceiverHolder creates the instance lazily on first use, and the companion functions
 * register it with a context and manage its observer list. Each CONNECTIVITY_ACTION broadcast
 * reads the current network type and notifies every observer, either as a disconnect or as a
 * change to that type.
 */
package com.bytedance.ep.m_classroom.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.utils.LogHelper

class NetStateChangeReceiver private constructor() : BroadcastReceiver() {

    interface NetStateObserver {
        /**
         * 当前网络可用回调
         *
         * @param type 网络状态
         */
        fun onNetworkChanged(type: NetworkUtils.NetworkType)

        /**
         * 当前无可用网络
         */
        fun onNetworkDisconnected()
    }

    /**
     * A plain ArrayList with no locking; addObserver keeps it free of duplicates and nulls.
     */
    val observers: MutableList<NetStateObserver>

    init {
        observers = ArrayList()
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            notifyObservers(NetworkUtils.getNetworkType(context))
        }
    }

    private fun notifyObservers(type: NetworkUtils.NetworkType) {
        LogHelper.d("NetStateChangeReceiver", "notifyObservers$type")
        // NONE goes only to onNetworkDisconnected; any other type goes to onNetworkChanged with
        // that type.
        if (type == NetworkUtils.NetworkType.NONE) {
            for (observer in observers) {
                observer.onNetworkDisconnected()
            }
        } else {
            for (observer in observers) {
                observer.onNetworkChanged(type)
            }
        }
    }


    companion object {

        private val receiver: NetStateChangeReceiver
            get() = ReceiverHolder.receiver


        /**
         * 注册网络变化的广播监听
         */
        fun registerReceiver(context: Context?) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // The same holder instance is always registered. unregisterReceiver therefore needs a
            // context on which it was registered, since Android throws for an unknown receiver.
            context?.registerReceiver(receiver, intentFilter)
        }

        fun unregisterReceiver(context: Context?) {
            context?.unregisterReceiver(receiver)
        }


        fun addObserver(observer: NetStateObserver?) {
            if (observer == null) return
            if (!receiver.observers.contains(observer)) {
                receiver.observers.add(observer);
            }
        }

        fun removeObserver(observer: NetStateObserver?) {
            if (observer == null) return;
            receiver.observers.remove(observer)
        }

    }

    private object ReceiverHolder {
        val receiver = NetStateChangeReceiver()
    }
}
