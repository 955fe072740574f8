/*
 * Checks that the looper monitor records a long main-thread message. In INSTRUMENTATION_TEST
 * looper mode the main looper runs on its own thread, so the test posts tasks to it and waits. It
 * enables monitoring, posts a 450 ms sleep and then an empty task, dumps the monitor into a
 * temporary folder and looks in the JSON's history for the stalled dispatch.
 */
package com.bytedance.crash.looper;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.crash.util.FileUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LooperStallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts down after the task, so the wait covers its whole run; the test fails if the task has
     * not run within 10 s.
     */
    private static void runOnMain(Runnable task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            task.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aStalledMainThreadMessageIsRecordedAndDumped() throws Exception {
        LooperMonitor.setEnabled(true);
        runOnMain(() -> SystemClock.sleep(450));
        // The latch fires inside the first task, before the looper finishes that message, so
        // waiting for a second task ensures the first message has ended.
        runOnMain(() -> { });

        File dir = folder.newFolder();
        LooperMonitor.dump(dir);
        JSONObject dump = new JSONObject(FileUtils2.readFileToString(new File(dir, "looper_monitor.json")));
        JSONArray history = dump.getJSONArray("history_message");
        boolean stalled = false;
        for (int i = 0; i < history.length(); i++) {
            JSONObject message = history.getJSONObject(i);
            // Uses |= so that any one matching entry in the history is enough.
            stalled |= message.getInt("type") == 8 && message.getLong("duration") >= 450
                    && message.getString("msg").startsWith(">>>>> Dispatching");
        }
        assertTrue(history.toString(), stalled);
        assertTrue(dump.has("current_message"));
    }
}
