package com.bytedance.ies.util.thread.dispatch;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ies.util.thread.ApiThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkerThreadTest {

    @Test
    public void aStartedWorkerRunsTheTasksPutInItsQueue() throws Exception {
        PriorityBlockingQueue<ApiThread> queue = new PriorityBlockingQueue<>();
        CountDownLatch ran = new CountDownLatch(1);
        WorkerThread worker = new WorkerThread(queue);
        worker.setDaemon(true);
        worker.start();

        queue.add(new ApiThread() {
            {
                cancelled = new AtomicBoolean();
            }

            @Override
            public void run() {
                ran.countDown();
            }

            @Override
            public int compareTo(ApiThread other) {
                return 0;
            }
        });

        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
