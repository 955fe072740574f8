/*
 * Checks that work handed to a_2.a().postToMainThread runs on the main looper's thread only once
 * that looper is idled. It also checks that work handed to a_2.b() runs on some other thread.
 */
package androidx.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void workGoesToTheMainThreadOrToTheIoThread() throws Exception {
        // Capacity 2 is enough because each entry is polled before the next task adds one.
        BlockingQueue<Thread> ran = new ArrayBlockingQueue<>(2);
        assertTrue(a_2.a().isMainThread());

        a_2.a().postToMainThread(() -> ran.add(Thread.currentThread()));
        // Robolectric's main looper holds posted work until idle() runs it, so nothing has run
        // yet.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ran.poll());

        a_2.b().execute(() -> ran.add(Thread.currentThread()));
        // A bounded wait: if the task never runs, poll returns null and the next assert fails
        // instead of the test hanging.
        Thread io = ran.poll(5, TimeUnit.SECONDS);
        assertNotNull(io);
        assertFalse(io == Looper.getMainLooper().getThread());
    }
}
