package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * Stand-in for the maker's system-crash optimizer (not served): the thread that receivers may be
 * registered on, and the log of unregistrations.
 */
public final class ReceiverRegisterLancet {
    public static volatile Handler sReceiverHandler;

    private ReceiverRegisterLancet() {
    }

    public static synchronized void initHandler() {
        if (sReceiverHandler == null) {
            HandlerThread thread = new HandlerThread("ReceiverRegister");
            thread.start();
            sReceiverHandler = new Handler(thread.getLooper());
        }
    }

    public static void loge(BroadcastReceiver receiver, boolean register) {
        Log.d("ReceiverRegister", (register ? "register " : "unregister ") + receiver);
    }
}
