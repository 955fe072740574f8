/*
 * Starts the native ANR monitor in two parts. Preparation is posted to the main looper, and the
 * monitor call runs on its own thread named NPTH-AnrMonitor, spawned from a RuntimeExecutor task.
 */
package com.bytedance.crash.anr;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.runtime.RuntimeExecutor;

public class AnrNativeStarter {
    void start2() {
        // The two steps go to different queues, so this code does not fix which one finishes
        // first.
        postNativeInit();
        startNativeAnrThread();
    }

    private void startNativeAnrThread() {
        RuntimeExecutor.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NativeBridge.startAnrMonitor();
                    }
                }, "NPTH-AnrMonitor").start();
            }
        });
    }

    /**
     * Runs the native ANR preparation on the main thread.
     */
    private void postNativeInit() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeBridge.prepareAnrMonitor();
            }
        });
    }

    /**
     * Called when the monitor pauses; it takes no action.
     */
    void stop() {
    }
}
