/*
 * Sends play history records through PlayHistoryReporter to a local ApiServer and reads the
 * play_history table back. One test checks that a single report reaches both its callback and a
 * registered listener, with the listener called once. The other test closes the server first, so
 * two reports fail and their records collect as JSON in the device's key-value repo. After a new
 * server starts, VideoHistoryCache.reportOfflineData sends both records and leaves that stored
 * string blank.
 */
package com.bytedance.ep.m_video_lesson.history

import android.os.Looper
import com.bytedance.ep.m_video_lesson.security.VideoHistoryCache
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lesson's playing progress is reported to the server, and kept on the device while it can't be. */
@RunWith(RobolectricTestRunner::class)
class PlayHistoryReporterTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Each test starts from its own server on a free port.
        server = start()
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun playedSpanIsKeptByTheServer() {
        var done = false
        var heard = 0
        // Counts listener calls, so the test can show that one report notifies the listener
        // exactly once.
        val listener: (Any) -> Unit = { heard++ }
        PlayHistoryReporter.addListener(listener)
        PlayHistoryReporter.reportPlayHistory2(mutableListOf(record(42, 65))) { done = true }
        await { done }
        PlayHistoryReporter.removeListener(listener)

        assertEquals(1, heard)
        // The stored play_end_sec equals the record's playEndSec of 65.
        assertEquals(listOf(65L), played(server, 42))
    }

    @Test
    fun progressMadeOfflineIsSentOnTheNextReport() {
        server.close()
        // With the server closed the request fails, and the record is expected to go into the
        // pending string instead.
        PlayHistoryReporter.reportPlayHistory2(mutableListOf(record(7, 30)))
        await { pending().isNotBlank() }
        PlayHistoryReporter.reportPlayHistory2(mutableListOf(record(8, 12)))
        // Both lesson ids in the string show that the second failed report added to what the first
        // left rather than replacing it.
        await { pending().contains("\"lesson_id\":\"7\"") && pending().contains("\"lesson_id\":\"8\"") }

        // The server's answer, too, is awaited, so that it reaches no later test's listener.
        var answered = false
        val listener: (Any) -> Unit = { answered = true }
        PlayHistoryReporter.addListener(listener)
        // The new server gets a new port; start() updates the URL property before the offline data
        // is sent.
        server = start()
        VideoHistoryCache.reportOfflineData()
        await { answered && played(server, 7).isNotEmpty() && played(server, 8).isNotEmpty() }
        PlayHistoryReporter.removeListener(listener)

        assertEquals(listOf(30L), played(server, 7))
        assertEquals(listOf(12L), played(server, 8))
        assertTrue(pending().isBlank())
    }

    private fun start(): ApiServer = ApiServer.start(0).also {
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, it.url())
    }

    /**
     * Each record spans second 0 to endSec, and its end timestamp follows from the start: for
     * endSec 65, endTs is 1_000 + 65 * 1000 = 66_000.
     */
    private fun record(lessonId: Long, endSec: Long) = HistoryRecord().apply {
        this.lessonId = lessonId.toString()
        courseId = "3"
        vid = "v$lessonId"
        playStartSec = 0
        playEndSec = endSec
        startTs = 1_000
        endTs = 1_000 + endSec * 1000
    }

    private fun played(server: ApiServer, lessonId: Long): List<Long> =
        server.store().table("play_history", "record_id").where { Store.lng(it, "lesson_id") == lessonId }
            .map { Store.lng(it, "play_end_sec") }

    /**
     * Reads straight from disk with an empty default, so a blank result means nothing is pending.
     */
    private fun pending(): String = getRepo("keva_xuelang_default_repo").getStringJustDisk("keva_key_video_history", "")

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
