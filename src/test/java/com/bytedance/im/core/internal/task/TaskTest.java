/*
 * Checks Task.execute. The work runs on the given executor and its result is delivered to the
 * callback on the main looper's thread. Work that throws gives the callback null. Tasks on the
 * common single-thread executor run in the order they were submitted.
 */
package com.bytedance.im.core.internal.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.bytedance.im.core.ImTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskTest {

    @Test
    public void workRunsOffTheMainThreadAndItsResultComesBackOnIt() {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> callback = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();

        // Records which thread runs the work and which runs the callback. They are then compared
        // with the main looper's thread.
        Task.execute(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }, value -> {
            callback.set(Thread.currentThread());
            result.set(value);
        }, Executors.newSingleThreadExecutor());

        ImTestEnv.await(() -> result.get() != null);
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), callback.get());
        assertEquals("done", result.get());
    }

    @Test
    public void failingWorkGivesItsCallbackNull() {
        List<Object> results = new CopyOnWriteArrayList<>();

        // The type argument is given because a lambda that only throws leaves nothing to infer the
        // result type from.
        Task.<String>execute(() -> {
            throw new IllegalStateException("broken");
        }, results::add, Executors.newSingleThreadExecutor());

        ImTestEnv.await(() -> results.size() == 1);
        assertNull(results.get(0));
    }

    @Test
    public void tasksOfOneSingleThreadExecutorRunInOrder() {
        Executor executor = ExecutorFactory.getCommonSingleExecutor();
        List<Integer> order = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int n = i;
            // A null callback is passed. Only the order in which the work runs is checked, 0
            // through 19.
            Task.execute(() -> {
                order.add(n);
                return n;
            }, null, executor);
        }

        ImTestEnv.await(() -> order.size() == 20);
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
