package com.edu.classroom.base.log

import com.bytedance.apm.ApmMonitor
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The log upload feedback asks for: the log files of the time window go to the APM log upload,
 * one upload at a time, and the next is taken once the last one has reported back.
 */
@RunWith(RobolectricTestRunner::class)
class ALogUploadJobTest {

    @get:Rule
    val temp = TemporaryFolder()

    @After
    fun tearDown() {
        ALog.sConfig = null
    }

    private fun uploads(scene: String) = ApmMonitor.getEvents().filter { it.kind == "log_upload" && it.service == scene }

    private fun awaitUploads(scene: String, count: Int) {
        val end = System.currentTimeMillis() + 60_000
        while (uploads(scene).size < count && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }
        assertEquals(count, uploads(scene).size)
    }

    @Test
    fun theWindowsLogFilesAreUploadedOneUploadAtATime() {
        val logs = temp.newFolder("alog")
        val now = System.currentTimeMillis()
        logs.resolve("in-window.alog").writeText("a")
        logs.resolve("too-old.alog").apply { writeText("b") }.setLastModified(now - 3_600_000)
        // the logger's init, which the app's start makes
        ALog.sConfig = ALogConfig(logs.absolutePath)

        ALogUtils.uploadALog(now - 60_000, now + 60_000, "feedback-1")
        // asked again while the first is under way: refused
        ALogUtils.uploadALog(now - 60_000, now + 60_000, "feedback-2")

        awaitUploads("feedback-1", 1)
        assertEquals(1, uploads("feedback-1")[0].data.getInt("files"))

        // once the first has reported back (just after its upload is recorded), the next is taken
        val end = System.currentTimeMillis() + 60_000
        while (uploads("feedback-3").isEmpty() && System.currentTimeMillis() < end) {
            ALogUtils.uploadALog(now - 60_000, now + 60_000, "feedback-3")
            Thread.sleep(50)
        }
        assertEquals(1, uploads("feedback-3").size)
        assertEquals(0, uploads("feedback-2").size)
    }
}
