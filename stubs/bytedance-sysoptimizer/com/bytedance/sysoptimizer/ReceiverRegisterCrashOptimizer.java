package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Stand-in for the maker's system-crash optimizer (not served): the receiver-registration fix. It
 * is switched on by fix() on Huawei devices, whose framework limits the receivers of a process;
 * the vendor limit itself is not touched, and a registration that failed is retried once on the
 * application context.
 */
public final class ReceiverRegisterCrashOptimizer {
    private static volatile Context appContext;
    private static volatile boolean open;

    private ReceiverRegisterCrashOptimizer() {
    }

    public static void fix(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        open = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean fixedOpen() {
        return open;
    }

    /** The vendor's receiver limit is not reachable here: nothing to undo. */
    public static void doHWReceiverFix() {
    }

    /** Receivers are registered on the main thread, not on ReceiverRegisterLancet's handler. */
    public static boolean doRegisterHandler() {
        return false;
    }

    /** Registers once more on the application context; null when that fails too. */
    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        try {
            return context.registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
