/*
 * Checks that AppUtils.runOnMainThread runs its action on the main looper's thread in two cases.
 * One call comes from the test thread, which under Robolectric is the main thread, and the other
 * from a separate worker thread.
 */
package com.bytedance.ep.utils

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUtilsTest {

    @Test
    fun actionsRunOnTheMainThreadFromAnyCaller() {
        val threads = mutableListOf<Thread>()
        AppUtils.runOnMainThread { threads.add(Thread.currentThread()) }
        // The worker is joined before the looper is idled, so its action is already queued when
        // idleMainLooper runs pending tasks; without the join the second entry could be missing.
        Thread { AppUtils.runOnMainThread { threads.add(Thread.currentThread()) } }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
        val main = Looper.getMainLooper().thread
        assertEquals(listOf(main, main), threads)
    }
}
