/*
 * Flutter plugin that reports network connectivity to Dart as the strings "mobile", "wifi" or
 * "none". The method channel tt_connectivity answers check and wifiName. The event channel
 * tt_connectivity_status pushes a new string on each connectivity broadcast while Dart is
 * listening. onAttachedToEngine must run first, since both handlers use the stored binding and
 * ConnectivityManager. The broadcast receiver exists only between onListen and onCancel or detach.
 */
package com.bytedance.flutter.plugin.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.shell.lancet.RedirectHolderL;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.lancet.base.annotations.Skip;

public class ConnectivityPlugin implements FlutterPlugin, EventChannel.StreamHandler,
        MethodChannel.MethodCallHandler {
    FlutterPlugin.FlutterPluginBinding binding;
    EventChannel eventChannel;
    MethodChannel methodChannel;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver networkReceiver;

    /**
     * Ethernet and WiMAX are reported as "wifi" and both mobile types as "mobile". Any other type,
     * including -1 for a missing broadcast extra, becomes "none".
     */
    private static String connectionTypeName(int tp) {
        String state;
        switch (tp) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                state = "mobile";
                break;

            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                state = "wifi";
                break;
            default:
                state = "none";
        }
        return state;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // Kept for its application context in wifiName, onListen and onCancel.
        binding = flutterPluginBinding;
        connectivityManager =
                (ConnectivityManager) flutterPluginBinding.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        methodChannel =
                new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "tt_connectivity");
        eventChannel =
                new EventChannel(flutterPluginBinding.getBinaryMessenger(), "tt_connectivity_status");

        methodChannel.setMethodCallHandler(this);
        eventChannel.setStreamHandler(this);
    }

    /**
     * Unregisters a live network receiver, if any.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (networkReceiver != null) {
            unregisterReceiver(binding.getApplicationContext(), networkReceiver);
            networkReceiver = null;
        }
        connectivityManager = null;
        this.binding = null;
        // Clearing the handlers stops further channel calls from reaching this instance.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "check":
                handleConnectivityCheck(result);
                break;
            case "wifiName":
                handleWifiName(result);
                break;
            default:
                // Any other method name returns notImplemented to Dart.
                result.notImplemented();
                break;
        }
    }

    /**
     * If the lookup throws, "none" is sent once.
     */
    private void handleConnectivityCheck(MethodChannel.Result result) {
        NetworkInfo info = null;
        try {
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            result.success("none");
            return;
        }
        // A connected active network gives its mapped type; no active network, or one not yet
        // connected, gives "none".
        if (info != null
                && info.isConnected()) {
            result.success(connectionTypeName(info.getType()));
        } else {
            result.success("none");
        }
    }

    private void handleWifiName(MethodChannel.Result result) {
        // Without a context the reply is an empty string. A missing WifiManager or WifiInfo
        // replies null, and any exception replies with an empty string.
        if (binding.getApplicationContext() == null) {
            result.success("");
        } else {
            try {
                WifiManager wifiManager = (WifiManager) binding.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
                String ssid = wifiInfo != null ? getWifiSsid(wifiInfo) : null;
                if (ssid != null) {
                    // Android wraps SSIDs in double quotes, and every quote character is removed
                    // here, so a quoted Home becomes Home.
                    ssid = ssid.replaceAll("\"", "");
                }
                result.success(ssid);
            } catch (Exception e) {
                result.success("");
            }
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Each subscription builds a receiver bound to its event sink and registers it for
        // CONNECTIVITY_ACTION through registerReceiverCompat.
        networkReceiver = createNetworkReceiver(events);
        registerReceiverCompat(binding.getApplicationContext(), networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onCancel(Object arguments) {
        unregisterReceiver(binding.getApplicationContext(), networkReceiver);
        networkReceiver = null;
    }

    private BroadcastReceiver createNetworkReceiver(final EventChannel.EventSink events) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // A broadcast flagged with no connectivity sends "none" without querying the
                // manager.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    events.success("none");
                } else {
                    NetworkInfo info = null;
                    try {
                        info = connectivityManager.getActiveNetworkInfo();
                    } catch (Exception e) {
                        // If the active-network query throws, the broadcast's network type is
                        // sent instead.
                        final int networkType =
                                intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                        events.success(connectionTypeName(networkType));
                        return;
                    }
                    // Same rule as handleConnectivityCheck: only a connected active network
                    // reports its type.
                    if (info != null
                            && info.isConnected()) {
                        events.success(connectionTypeName(info.getType()));
                    } else {
                        events.success("none");
                    }
                }
            }
        };
    }

    @Skip
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // When the optimizer's fix is on, doHWReceiverFix runs before any registration.
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        try {
            // Without the handler option, the receiver is registered normally and runs on the main
            // thread. With it, initHandler prepares ReceiverRegisterLancet.sReceiverHandler and
            // onReceive runs on that handler.
            if (!ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                return context.registerReceiver(receiver, filter);
            }
            ReceiverRegisterLancet.initHandler();
            return context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
        } catch (Exception e) {
            // A failed registration falls back to the optimizer's own registerReceiver only when
            // the fix is on; otherwise the exception is rethrown to the caller.
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Logs the receiver through ReceiverRegisterLancet before the platform unregisters it. The
        // platform throws IllegalArgumentException for a receiver that is not registered.
        ReceiverRegisterLancet.loge(receiver, false);
        context.unregisterReceiver(receiver);
    }

    public static String getWifiSsid(WifiInfo wifiInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], wifiInfo, RedirectHolderL.patchRedirect, false, 29198);
        // When the proxy reports isSupported, its result is returned and the checks below are
        // skipped.
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        boolean isTouristMode = TouristModeChecker.isTouristMode();
        AppLogger.info("WifiInfoProxy", "tourist mode: " + isTouristMode);
        // In tourist mode the real SSID is never read, and the fixed placeholder is returned
        // instead.
        if (isTouristMode) {
            return "<unknown ssid>";
        }

        return wifiInfo.getSSID();
    }
}
