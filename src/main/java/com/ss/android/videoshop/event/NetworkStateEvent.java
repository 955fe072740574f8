/*
 * Event of type 500 carrying a NetworkUtils.NetworkType, kept in a package-private field set at
 * construction.
 */
package com.ss.android.videoshop.event;

import com.bytedance.common.utility.NetworkUtils;

public class NetworkStateEvent extends BaseEvent {
    NetworkUtils.NetworkType networkType;

    public NetworkStateEvent(NetworkUtils.NetworkType networkType) {
        super(500);
        this.networkType = networkType;
    }
}
