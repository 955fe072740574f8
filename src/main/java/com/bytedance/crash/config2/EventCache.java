/*
 * Buffers sampled events per monitor and uploads them in batches. Each instance registers its
 * queue in a static map keyed by its monitor. Events added before a config arrives wait in
 * pendingQueue; setConfig later filters them into the live queue. One shared EventFlusher runs
 * every 30 seconds on RuntimeExecutor and drains the registered queues into a single upload. The
 * static counters globalCount and pendingCount decide whether the flusher keeps rescheduling
 * itself.
 */
package com.bytedance.crash.config2;

import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.config.UrlConfig;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.monitor.MonitorBase;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.JSONUtils;
import com.bytedance.crash.util.NPTHLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {

    /**
     * Holds this instance's sampled events until flushQueues drains it through the global map.
     */
    private ConcurrentLinkedQueue<EventReporter> queue = new ConcurrentLinkedQueue<>();

    /**
     * Shared by all instances and iterated by flushQueues, which builds one upload entry per
     * monitor.
     */
    private static ConcurrentHashMap<MonitorBase, ConcurrentLinkedQueue<EventReporter>> global = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<MonitorBase, ConcurrentLinkedQueue<EventReporter>> pendingList = new ConcurrentHashMap<>();

    /**
     * Counts events across all instances. The flusher stops rescheduling only when this and
     * pendingCount are both zero.
     */
    private static AtomicInteger globalCount = new AtomicInteger(0);

    private static AtomicInteger pendingCount = new AtomicInteger(0);

    private EventConfig config;

    // Holds events added before a config is set
    private ConcurrentLinkedQueue<EventReporter> pendingQueue;

    // True while a periodic flush is scheduled
    private static volatile boolean globalQueueInterval = false;

    /**
     * Skips the call while a flush is already posted; schedule() also guards itself with its own
     * flag.
     */
    private void scheduleFlush() {
        if (!globalQueueInterval) {
            EventFlusher.getInstance().schedule();
        }
    }

    public EventCache(MonitorBase monitor) {
        // The queue is registered before scheduling, so the first flush can find it.
        global.put(monitor, queue);
        pendingQueue = new ConcurrentLinkedQueue<>();
        pendingList.put(monitor, queue);
        EventFlusher.getInstance().schedule();
    }

    public void setConfig(EventConfig config) {
        if (config == null) {
            return;
        }

        // Every pending event decrements pendingCount, whether it is kept or dropped. Only events
        // sampled by the new config move to queue and are counted in globalCount.
        while (!pendingQueue.isEmpty()) {
            EventReporter reporter = pendingQueue.poll();
            pendingCount.decrementAndGet();
            if (config.isSampled(reporter.getServiceName())) {
                queue.add(reporter);
                globalCount.addAndGet(1);
            }
        }

        scheduleFlush();
        // The config is assigned only after the drain. Until then addEvent still treats this cache
        // as unconfigured.
        this.config = config;
    }

    /**
     * One Runnable instance is shared by all caches, so only one flush cycle runs at a time.
     */
    private static class EventFlusher implements Runnable {

        private static EventFlusher globalFlusher = new EventFlusher();

        public static EventFlusher getInstance() {
            return globalFlusher;
        }

        private volatile boolean scheduled;

        /**
         * Idempotent: while a flush is scheduled, later calls return here and run() reposts itself
         * instead.
         */
        private void schedule() {
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
            globalQueueInterval = true;
            RuntimeExecutor.removeTask(this);
            // The delay is 30 000 ms.
            RuntimeExecutor.postDelayed(this, 1000 * 30);
        }

        @Override
        public void run() {
            flushQueues();

            // When both counters are zero the flags are cleared, so the next schedule() posts
            // again. Otherwise the task reposts itself for 30 seconds later.
            if (globalCount.get() <= 0 && pendingCount.get() <= 0) {
                scheduled = false;
                globalQueueInterval = false;
                return;
            }

            RuntimeExecutor.postDelayed(this, 1000 * 30);
            globalQueueInterval = true;
        }

        private void flushQueues() {
            try {

                final JSONArray dataArray = new JSONArray();
                int pid = android.os.Process.myPid();
                long currentTime = System.currentTimeMillis();
                boolean reachMax = false;
                int reportEventCount = 0;
                String version = "0";
                for (MonitorBase monitor : global.keySet()) {
                    ConcurrentLinkedQueue<EventReporter> queue = global.get(monitor);
                    if (queue == null) {
                        continue;
                    }

                    JSONArray eventArray = new JSONArray();

                    // reportEventCount spans all monitors, and the loop breaks once it exceeds
                    // 100, so one run sends at most 101 events. Example: with queues of 80 and 50,
                    // the first drains fully, the second yields 21, and 29 wait for the next run.
                    while (!queue.isEmpty()) {
                        EventReporter eventReporter = queue.poll();
                        eventArray.put(eventReporter.toJson());
                        globalCount.decrementAndGet();
                        reportEventCount += 1;
                        if (reportEventCount > 100) {
                            reachMax = true;
                            break;
                        }
                    }

                    // A monitor with no events adds no entry.
                    if (eventArray.length() == 0) {
                        continue;
                    }

                    JSONObject log = new JSONObject();

                    // The version of the last monitor that had events is the one used in the
                    // upload parameters.
                    version = monitor.resolveVersion("0");

                    log.put("data", eventArray);

                    JSONObject header = Header.createHeader(monitor, currentTime, CrashType.ENSURE, pid).getHeaderJson();
                    header.put("from", "npth");

                    log.put("header", header);
                    dataArray.put(log);

                    // The outer loop stops only after the capped monitor's events are added, so
                    // none of those polled events are left out.
                    if (reachMax) {
                        break;
                    }
                }

                // One request per run, with a body of
                // {"list":[{"data":[...],"header":{...}},...]}.
                if (!JSONUtils.isEmptyArray(dataArray)) {
                    final String url = UrlConfig.getEnsureUploadUrl();

                    HashMap<String, String> params = new HashMap<>();
                    params.put("device_id", version);
                    params.put("os", "Android");
                    params.put("sdk_version", "4.0.1-rc.9");
                    params.put("from", "npth");

                    String uploadUrl = UploadUrlBuilder.build(url, params);

                    JSONObject logs = new JSONObject();
                    logs.put("list", dataArray);

                    CrashUploader.uploadLogs(uploadUrl, logs);
                }
            } catch (Throwable throwable) {
                // Errors are logged and not rethrown, so run() still goes on to reschedule.
                NPTHLog.logWarnThrowable(throwable);
            }
        }
    }

    /**
     * Caps only the pending backlog. The check is > MAX_SIZE, so up to 101 events can be pending.
     */
    private static final int MAX_SIZE = 100;

    public void addEvent(String aid, int level, JSONObject header, JSONObject params) {

        // Events with a null or empty aid are dropped.
        if (TextUtils.isEmpty(aid)) {
            return;
        }

        if (config == null) {
            if (pendingCount.get() > MAX_SIZE) {
                return;
            }
        }

        // Once a config is set, an unsampled aid is dropped before any reporter is built.
        if (config != null && !config.isSampled(aid)) {
            return;
        }

        // The calling thread's name is recorded as the event's source.
        String from = Thread.currentThread().getName();
        long currentTime = System.currentTimeMillis();

        EventReporter reporter = new EventReporter(from, currentTime, aid, level, header, params);

        if (config == null) {
            pendingQueue.add(reporter);
            pendingCount.addAndGet(1);
            scheduleFlush();
            return;
        }

        queue.add(reporter);
        globalCount.addAndGet(1);
        scheduleFlush();
    }
}
