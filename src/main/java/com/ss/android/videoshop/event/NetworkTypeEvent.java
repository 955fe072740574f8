/*
 * Event of type 103 carrying a NetworkUtils.NetworkType set at construction; it has the same shape
 * as NetworkStateEvent but a different type code.
 */
package com.ss.android.videoshop.event;

import com.bytedance.common.utility.NetworkUtils;

public class NetworkTypeEvent extends BaseEvent {
    private NetworkUtils.NetworkType networkType;

    public NetworkTypeEvent(final NetworkUtils.NetworkType networkType) {
        super(103);
        this.networkType = networkType;
    }
}
