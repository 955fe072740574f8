/*
 * Checks that an ExceptionHandlerPlugin, once started, sits between crashing threads and the
 * default uncaught-exception handler. A throwable its onUncaughtException accepts stops there, and
 * others are handed on in the order they were thrown. A throwable caused by an OutOfMemoryError is
 * handed on even when its message is one the plugin accepts. The default handler is swapped for a
 * recorder before start and restored afterwards.
 */
package com.bytedance.platform.godzilla.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionHandlerPluginTest {
    private static void crashOnThread(Throwable throwable) throws InterruptedException {
        // The uncaught-exception handler runs on the dying thread, so join returns only after it
        // is done and the list can be checked at once; only RuntimeException instances can be
        // passed because of the cast.
        Thread thread = new Thread(() -> {
            throw (RuntimeException) throwable;
        }, "worker");
        thread.start();
        thread.join();
    }

    @Test
    public void aPluginSwallowsWhatItHandlesButNeverAnOutOfMemory() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Copy-on-write because the worker threads add to it while the test thread reads it.
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            new ExceptionHandlerPlugin() {
                @Override
                public String getName() {
                    return "swallow-handled";
                }

                @Override
                public boolean shouldRegisterExceptionHandler() {
                    return true;
                }

                @Override
                public boolean onUncaughtException(Thread thread, Throwable throwable) {
                    return "handled".equals(throwable.getMessage());
                }
            }.start();

            crashOnThread(new IllegalStateException("handled"));
            assertTrue(handedOn.isEmpty());

            RuntimeException other = new IllegalStateException("other");
            crashOnThread(other);
            RuntimeException outOfMemory = new IllegalStateException("handled", new OutOfMemoryError());
            crashOnThread(outOfMemory);
            assertEquals(2, handedOn.size());
            assertEquals(other, handedOn.get(0));
            assertEquals(outOfMemory, handedOn.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
