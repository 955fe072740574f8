/*
 * Watches connectivity broadcasts and tells the callback only when the connected state differs
 * from the last one seen. On each broadcast the receiver asks ConnectivityManager for the active
 * network. registerReceiver and unregisterReceiver use a flag so that repeated calls do not
 * register or unregister twice.
 */
package com.ss.video.rtc.oner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the engine when the device goes online or offline, from the connectivity broadcast.
 */
public class OnerNetworkUtils {
    private static final String TAG = "OnerNetworkUtils";

    public interface NetworkCallback {
        void onNetworkStateChanged(boolean isConnect);
    }

    private final NetworkCallback mCallback;
    private boolean mRegistered = false;
    /**
     * Null until the first broadcast, so that broadcast always reports and gives the callback its
     * starting state.
     */
    private Boolean mLastConnected = null;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected(context);
            // Only a change is reported; the sticky broadcast on registration sets the start state.
            if (mLastConnected == null || mLastConnected != connected) {
                // The comparison above unboxes mLastConnected, which is why the null case is
                // tested first; after the null test it compares values, not identity.
                mLastConnected = connected;
                if (mCallback != null) {
                    mCallback.onNetworkStateChanged(connected);
                }
            }
        }
    };

    public OnerNetworkUtils(NetworkCallback callback) {
        mCallback = callback;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts as offline when there is no active network or the active one is not yet
        // connected.
        return info != null && info.isConnected();
    }

    public synchronized void registerReceiver(Context context) {
        if (mRegistered || context == null) {
            return;
        }
        try {
            // If registering throws, the flag stays false and a later call tries again.
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        } catch (Exception e) {
            OnerLogUtil.w(TAG, "register network receiver failed : " + e);
        }
    }

    public synchronized void unregisterReceiver(Context context) {
        if (!mRegistered || context == null) {
            return;
        }
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            OnerLogUtil.w(TAG, "unregister network receiver failed : " + e);
        }
        // The flag is cleared even when unregistering threw. mLastConnected is kept, so after
        // registering again the first broadcast reports only if the state changed in the meantime.
        mRegistered = false;
    }
}
