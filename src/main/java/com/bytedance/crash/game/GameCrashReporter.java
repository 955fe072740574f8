/*
 * Sends a game crash as a GAME crash report. report() returns early when title, message and stack
 * are all empty, or when the upload blocker blocks the crash collect path. Otherwise it captures
 * the calling thread's name and the current time and posts an UploadTask to the runtime executor,
 * so the caller never waits on building or network work. The task builds a crash body from the
 * current monitor, builds the URL from the body's header JSON, then uploads the content.
 */
package com.bytedance.crash.game;

import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.MonitorRegistry;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadBlocker;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.NPTHLog;

public class GameCrashReporter {

    public static void report(final String title, final String message, final String stack) {
        // The report goes ahead if any one of the three texts is non-empty; null counts as empty.
        if (TextUtils.isEmpty(stack) && TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) {
            return;
        }

        if (UploadBlocker.isBlocked(null, "/monitor/collect/c/crash")) {
            return;
        }

        // The thread name and time are taken here on the caller's thread before posting, so the
        // report names the reporting thread, not the executor thread.
        RuntimeExecutor.post(new UploadTask(Thread.currentThread().getName(), System.currentTimeMillis(), title, message, stack));
    }

    static class UploadTask implements Runnable {
        private final String threadName;
        private final long timestamp;
        private final String title;
        private final String message;
        private final String stack;

        UploadTask(String threadName, long timestamp, String title, String message, String stack) {
            this.threadName = threadName;
            this.timestamp = timestamp;
            this.title = title;
            this.message = message;
            this.stack = stack;
        }

        @Override
        public void run() {
            // With no current monitor, the report is dropped without any log.
            CrashMonitor monitor = MonitorRegistry.getCurrentMonitor();
            if (monitor == null) {
                return;
            }

            boolean state = false;

            // Any throwable from building or uploading is swallowed and leaves state false, so it
            // ends in the same log line as a refused upload.
            try {
                final CrashBody body = EntityFactory.create(monitor, threadName, timestamp, title, message, stack);
                final String url = UploadUrlBuilder.buildUrl(CrashType.GAME, body.getHeader().getHeaderJson());
                state = CrashUploader.upload(url, body.getContent());
            } catch (Throwable ignored) {
                // do nothing
            }

            if (!state) {
                NPTHLog.logInfo("upload failed!");
            }
        }
    }
}
