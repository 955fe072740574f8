package com.monitor.cloudmessage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's cloud-message monitor SDK (not served): the active network's DNS
 * servers and gateways, read from the system's link properties; empty where there is no network.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The DNS servers of the active network. */
    public static List<String> c(Context context) {
        List<String> out = new ArrayList<>();
        LinkProperties properties = linkProperties(context);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                out.add(address.getHostAddress());
            }
        }
        return out;
    }

    /** The gateways of the active network's routes. */
    public static List<String> f(Context context) {
        List<String> out = new ArrayList<>();
        LinkProperties properties = linkProperties(context);
        if (properties != null) {
            for (RouteInfo route : properties.getRoutes()) {
                InetAddress gateway = route.getGateway();
                if (gateway != null && !gateway.isAnyLocalAddress() && !out.contains(gateway.getHostAddress())) {
                    out.add(gateway.getHostAddress());
                }
            }
        }
        return out;
    }

    private static LinkProperties linkProperties(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getLinkProperties(network);
    }
}
