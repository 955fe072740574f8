/*
 * Runs real downloads through Downloader against an HttpServer on the loopback address and records
 * listener callbacks with Recorder. The server sends a fixed 64 KB body at /lesson.pdf, honouring
 * a "bytes=N-" Range header, and answers 404 at /missing. Each lesson request's Range header is
 * logged in ranges. Global settings cap reads at 4096 bytes and report every progress step, which
 * the progress assertions rely on. Each download call blocks until Recorder.done while idling the
 * main looper, so tests read finished results.
 */
package com.ss.android.socialbase.downloader

import android.app.Application
import android.os.Looper
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.downloader.setting.DownloadSettings
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTest {
    /**
     * A seeded generator gives the same 64 KB body on every run.
     */
    private val content = Random(7).nextBytes(64 * 1024)
    /**
     * Synchronized because the server's handler appends on its own thread while the test thread
     * reads.
     */
    private val ranges = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var files: HttpServer
    private lateinit var base: String
    private lateinit var folder: File
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** What a download told its listener, in order. */
    private class Recorder : DownloadListenerAdapter() {
        val events = mutableListOf<String>()
        val progress = mutableListOf<Long>()
        var info: DownloadInfo? = null
        var error: BaseException? = null
        override fun onPrepare(info: DownloadInfo) { events += "prepare" }
        override fun onStart(info: DownloadInfo) { events += "start" }
        // Records curBytes, the running byte count reported at each step.
        override fun onProgress(info: DownloadInfo) { progress += info.curBytes }
        override fun onSuccessed(info: DownloadInfo) { events += "success"; this.info = info }
        override fun onFailed(info: DownloadInfo, e: BaseException) { events += "failed"; error = e }
        // A download counts as over once either final callback has fired.
        val done get() = events.contains("success") || events.contains("failed")
    }

    @Before
    fun setUp() {
        // a file host on this machine: /lesson.pdf (with ranges), /missing answers 404
        files = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        files.createContext("/lesson.pdf") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")
            ranges += range ?: "none"
            // For "bytes=16384-", from is 16384, so a 206 with 65536 - 16384 = 49152 bytes goes
            // out. With no header, from is 0 and the whole body goes out with 200.
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            exchange.responseHeaders.add("Content-Type", "application/pdf")
            exchange.sendResponseHeaders(if (range == null) 200 else 206, (content.size - from).toLong())
            exchange.responseBody.use { it.write(content, from, content.size - from) }
        }
        // A response length of -1 sends the 404 with no body.
        files.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        files.start()
        // The system picked a free port for the requested port 0; it is read back here.
        base = "http://localhost:${files.address.port}"
        folder = File(app.filesDir, "downloads")
        // 4096-byte reads and a zero progress interval make each chunk produce a progress
        // callback.
        DownloadSettings.setGlobal(JSONObject().put("buffer_size", 4096).put("progress_interval_ms", 0))
    }

    @After
    fun tearDown() {
        files.stop(0)
        // Clears the global settings so they do not carry into other tests.
        DownloadSettings.setGlobal(null)
    }

    private fun await(recorder: Recorder) {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for at most ten seconds, idling the main looper on each pass so anything posted
        // there runs. The final idle delivers anything queued after done became true.
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun download(url: String, recorder: Recorder, retries: Int = 0, backups: List<String>? = null): Int {
        // The file is always saved as lesson.pdf in folder, so repeated calls target the same
        // file.
        val id = Downloader.with(app).url(url).backUpUrls(backups).name("lesson.pdf").savePath(folder.path)
            .retryCount(retries).listener(recorder).download()
        await(recorder)
        return id
    }

    @Test
    fun aDownloadRunsToCompletionWithProgressCallbacks() {
        val recorder = Recorder()
        val id = download("$base/lesson.pdf", recorder)

        assertEquals(listOf("prepare", "start", "success"), recorder.events)
        // each chunk read (4 KB at most) is told, growing to the whole file
        assertTrue(recorder.progress.size >= content.size / 4096)
        // At least 65536 / 4096 = 16 progress values, in non-decreasing order, the first within
        // one buffer.
        assertEquals(recorder.progress.sorted(), recorder.progress)
        assertTrue(recorder.progress.first() <= 4096)
        assertEquals(content.size.toLong(), recorder.progress.last())
        val info = recorder.info!!
        assertEquals(content.size.toLong(), info.totalBytes)
        assertEquals("application/pdf", info.mimeType)
        assertArrayEquals(content, File(info.targetFilePath).readBytes())
        // No temporary file remains once the download succeeds.
        assertFalse(File(info.tempFilePath).exists())
        // The stored record, looked up by URL and save path, equals the one the listener got.
        assertEquals(info, Downloader.getInstance(app).getDownloadInfo("$base/lesson.pdf", folder.path))
        assertEquals(id, info.id)
    }

    @Test
    fun anUnfinishedTransferResumesAndAFinishedFileIsNotFetchedAgain() {
        folder.mkdirs()
        // A 16 KB partial temp file named after the target makes the download resume instead of
        // starting over.
        File(folder, "lesson.pdf.tmp").writeBytes(content.copyOf(16 * 1024))
        val recorder = Recorder()
        download("$base/lesson.pdf", recorder)
        assertEquals(listOf("bytes=16384-"), ranges)
        // The first progress value already includes the 16384 resumed bytes, plus at most one
        // 4096-byte read.
        assertTrue(recorder.progress.first() in (16 * 1024L + 1)..(16 * 1024L + 4096))
        assertArrayEquals(content, File(folder, "lesson.pdf").readBytes())

        val again = Recorder()
        download("$base/lesson.pdf", again)
        assertEquals(listOf("prepare", "start", "success"), again.events)
        // No new request reaches the server: the finished file is reported as a success without
        // fetching.
        assertEquals(1, ranges.size)
    }

    @Test
    fun aFailedTryMovesToTheBackupUrlWithinTheRetryCount() {
        val noRetry = Recorder()
        download("$base/missing", noRetry)
        assertEquals("failed", noRetry.events.last())
        // the run reports every failure as 1045 with the step's error as its cause
        assertEquals(1045, noRetry.error!!.errorCode)
        assertEquals(BaseException.HTTP_STATUS, (noRetry.error!!.cause as BaseException).errorCode)

        val retried = Recorder()
        // With one retry allowed, the failed 404 try moves on to the backup URL, which serves the
        // full file.
        download("$base/missing", retried, retries = 1, backups = listOf("$base/lesson.pdf"))
        assertEquals(listOf("prepare", "start", "success"), retried.events)
        assertArrayEquals(content, File(folder, "lesson.pdf").readBytes())
    }
}
