/*
 * Exercises the Launcher task scheduler through LaunchTask builders. Each task has an id, a thread
 * mode and prerequisite ids, and its runnable appends "t<id>@<thread>" to a shared list. Tests
 * submit tasks, start the process-wide Launcher, then read that list to check run order and the
 * thread each task ran on. Work meant for the main thread runs only when the test idles
 * Robolectric's main looper.
 */
package com.ep.android.launcher.task

import android.app.Application
import android.os.Looper
import com.ep.android.launcher.callback.TaskListener
import com.ep.android.launcher.constants.TaskThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LauncherTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because tasks append from launcher worker threads as well as the main thread.
     */
    private val ran: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Ids are unique across tests, since the scheduler lives as long as the process. */
    private fun task(id: Int, mode: TaskThreadMode, vararg pre: Int, job: () -> Unit = {}) =
        LaunchTask.newBuilder(app).setId(id).setName("t$id").setThreadMode(mode)
            .setIds(*pre.toTypedArray())
            .setRunnable { job(); ran.add("t$id@" + thread()) }

    /**
     * Reports "main" when running on the main looper, otherwise the thread's name, whose prefix
     * tells the launcher's IO pool from its CPU pool.
     */
    private fun thread() =
        if (Looper.myLooper() == Looper.getMainLooper()) "main" else Thread.currentThread().name

    @Test
    fun tasksRunAfterTheirPrerequisitesOnTheirThreads() {
        // Submitted in reverse: 103 needs 102, which needs 101, so run order comes from
        // prerequisites, not from submission order.
        task(103, TaskThreadMode.MAIN_POST, 102).submit()
        task(102, TaskThreadMode.CPU_INTENSIVE, 101).submit()
        task(101, TaskThreadMode.IO_INTENSIVE).submit()
        task(100, TaskThreadMode.RUN_WITHOUT_LAUNCHER).submit()
        // Run at once on submit, before the launcher starts.
        assertEquals(listOf("t100@main"), ran.toList())

        Launcher.getInstance(app).start()
        // Blocks until 102 has run, and by then 101 and the launcher-free 100 have run too.
        Launcher.getInstance(app).waitForTasks(102)
        assertEquals(listOf("t100", "t101", "t102"), ran.map { it.substringBefore('@') })
        assertTrue(ran[1], ran[1].startsWith("t101@Launcher-IO-"))
        assertTrue(ran[2], ran[2].startsWith("t102@Launcher-CPU-"))

        // A main-post task waits for the main looper; task 102's thread posts it after finishing.
        val deadline = System.currentTimeMillis() + 5000
        while (ran.size < 4 && System.currentTimeMillis() < deadline) {
            // Idles the main looper every 10 ms, for at most five seconds, until the fourth entry
            // appears.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("t103@main", ran[3])
    }

    @Test
    fun aFailedTaskIsReportedAndItsDependentsStillRun() {
        val failures = mutableListOf<Pair<Exception, Int>>()
        val callback = object : TaskListener {
            override fun onPrepare(task: LaunchTask) {}
            override fun onBeforeRun(task: LaunchTask) {}
            override fun onFailed(task: LaunchTask, e: Exception, times: Int) {
                failures.add(e to times)
            }
            override fun onAfterRun(task: LaunchTask, start: Long, end: Long) {}
            override fun onSuccess(task: LaunchTask, start: Long, end: Long) {}
        }
        val error = IllegalStateException("broken")
        // A launcher-free task runs during submit, so its failure is reported before the next line
        // runs.
        task(201, TaskThreadMode.RUN_WITHOUT_LAUNCHER) { throw error }.setCallback(callback).submit()
        task(202, TaskThreadMode.RUN_WITHOUT_LAUNCHER, 201).submit()

        // The listener receives the thrown exception itself, once, and dependent 202 still runs on
        // the main thread.
        assertEquals(listOf(error to 1001), failures)
        assertEquals(listOf("t202@main"), ran.toList())

        // Without a callback the task still finishes, and its dependents start.
        task(203, TaskThreadMode.RUN_WITHOUT_LAUNCHER) { throw error }.submit()
        task(204, TaskThreadMode.RUN_WITHOUT_LAUNCHER, 203).submit()
        assertEquals(listOf("t202@main", "t204@main"), ran.toList())
    }

    @Test
    fun missingOrCircularPrerequisitesKeepTasksWaiting() {
        // 399 is never submitted, and 302 and 303 each wait on the other, so none of these three
        // can start.
        task(301, TaskThreadMode.MAIN_RIGHT_NOW, 399).submit()
        task(302, TaskThreadMode.MAIN_RIGHT_NOW, 303).submit()
        task(303, TaskThreadMode.MAIN_RIGHT_NOW, 302).submit()
        task(304, TaskThreadMode.MAIN_RIGHT_NOW).submit()

        Launcher.getInstance(app).start()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the task without prerequisites runs; the waiting ones stay not done rather than
        // failing.
        assertEquals(listOf("t304@main"), ran.toList())
        assertTrue(!Launcher.getInstance(app).isTaskDone(301) && !Launcher.getInstance(app).isTaskDone(302))
    }
}
