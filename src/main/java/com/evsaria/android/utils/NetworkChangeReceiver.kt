/*
 * Forwards each broadcast to NetworkMonitor with appContext, not the delivered context; appContext
 * must be set before any broadcast arrives.
 */
package com.evsaria.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NetworkChangeReceiver : BroadcastReceiver() {
    lateinit var appContext: Context

    override fun onReceive(context: Context, intent: Intent) {
        NetworkMonitor.onNetworkChanged(appContext)
    }

}
