package com.bytedance.apm6.traffic;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Stand-in for the maker's APM SDK (not served): binds a client to the traffic process's
 * service. The app declares no traffic service, so nothing is bound and false is returned.
 */
public final class TrafficTransportService {
    public static boolean bind(Context context, ServiceConnection connection) {
        return false;
    }
}
