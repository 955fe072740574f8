/*
 * Fans posted Monitorable items out to registered handlers on one background thread. post enqueues
 * into an unbounded queue and starts the consumer thread on first use. The thread loops forever,
 * taking each item and passing it to every handler in registration order. Invalid items are
 * skipped and logged in debug mode. A handler that throws is logged and does not stop the others.
 */
package com.bytedance.apm6.monitor;

import android.os.Build;

import com.bytedance.apm6.util.TraceHelper;
import com.bytedance.apm6.foundation.context.ApmConfig;
import com.bytedance.apm6.util.log.ApmLog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.LinkedTransferQueue;

public class MonitorableDispatcher {

    /**
     * Copy-on-write, so register can run while the consumer is iterating.
     */
    private static List<MonitorableHandler> handlers = new CopyOnWriteArrayList<>();

    private static BlockingQueue<Monitorable> queue;

    private static volatile boolean consuming;

    static {
        // LinkedTransferQueue is used from Lollipop on; both queue types are unbounded, so offer
        // never rejects an item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            queue = new LinkedTransferQueue<>();
        } else {
            queue = new LinkedBlockingQueue<>();
        }
        consuming = false;
    }

    /**
     * Synchronized and rechecked, because several posters can pass the unsynchronized check in
     * post at once; only one thread ever starts.
     */
    private static synchronized void startConsumerThread() {
        if (consuming) {
            return;
        }
        consuming = true;
        Thread consumerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    TraceHelper.beginSection("APM-Consumers");
                    try {
                        // Blocks until an item arrives; an item taken while no handler is
                        // registered is simply dropped.
                        Monitorable monitorable = queue.take();
                        for (MonitorableHandler handler : handlers) {
                            TraceHelper.beginSection("APM-Handler");
                            try {
                                // Validity is checked again for each handler, not once per item.
                                if (monitorable.isValid()) {
                                    handler.handle(monitorable);
                                } else {
                                    if (ApmConfig.isDebugMode()) {
                                        ApmLog.debug("APM-Monitor", "monitorable invalid. ignored. " + monitorable);
                                    }
                                }
                            } catch (Throwable t) {
                                ApmLog.error("APM-Monitor", "monitorableHandler " + handler
                                        + " handle monitorable " + monitorable + "failed.", t);
                            }
                            TraceHelper.endSection();
                        }
                    } catch (Throwable t) {
                        // Keeps the loop alive after any failure, including an interrupted take.
                        ApmLog.error("APM", "Oh, Damn it!!!", t);
                    }
                    TraceHelper.endSection();
                }
            }
        }, "APM-Monitor");
        consumerThread.start();
    }

    public static void post(Monitorable monitorable) {
        if (monitorable == null) {
            return;
        }
        queue.offer(monitorable);
        if (!consuming) {
            startConsumerThread();
        }
    }

    public static void register(MonitorableHandler handler) {
        // A handler already present by equals is not added twice, so it runs once per item.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }
}
