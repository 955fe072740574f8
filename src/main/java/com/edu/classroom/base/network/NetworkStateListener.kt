package com.edu.classroom.base.network

import com.bytedance.common.utility.NetworkUtils

/**
 * Told by NetworkHelper of the network type after connectivity changes.
 */
interface NetworkStateListener {
    fun onNetworkTypeChanged(networkType: NetworkUtils.NetworkType)
}
