/*
 * Runs DanmakuNetwork against a local ApiServer, whose URL is set as a system property before each
 * test and cleared after it. The calls are asynchronous, so await() idles the main looper and
 * polls until its condition holds or 60 seconds pass, then asserts the condition. One test sends
 * danmaku and fetches them back by eight-second window. The other closes the server and expects
 * the failure callback.
 */
package com.bytedance.ep.danmaku.network

import android.os.Looper
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DanmakuNetworkTest {

    private lateinit var server: ApiServer
    /**
     * Lazy, so the network object is created on first use inside a test, after startServer has set
     * the property.
     */
    private val network by lazy { DanmakuNetwork() }

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and url() reports the one in use.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun sentDanmakuComeBackInTheirEightSecondWindow() {
        var sent = 0
        for ((text, offset) in listOf("early" to 3L, "edge" to 10L, "later" to 17L)) {
            // The failure callback throws, so any failed send ends the test.
            network.sendDanmaku(7, text, offset, PositionType.TOP.type, { sent++ }, { throw AssertionError(it) })
        }
        network.sendDanmaku(8, "other video", 4, PositionType.ROLLING.type, { sent++ }, null)
        // Three sends to video 7 and one to video 8 make four successes.
        await { sent == 4 }

        // A window starting at 2 covers offsets 2 up to 10, so "edge" at 10 falls into the next
        // one; a window starting at 10 holds "edge" and "later" at 17, and video 8's danmaku never
        // appear.
        assertEquals(listOf("early"), fetch(7, 2).map { it.text })
        assertEquals(listOf("edge", "later"), fetch(7, 10).map { it.text })
        val top = fetch(7, 10).first()
        assertEquals(PositionType.TOP.type, top.position)
        assertEquals(10L, top.offsetTime)
    }

    @Test
    fun anUnreachableServerIsReportedAsAFailure() {
        // The server is closed before the fetch, so the request cannot connect.
        server.close()
        var failure: Throwable? = null
        var failed = false
        network.fetchDanmakus(7, 0, { throw AssertionError("no server") }, { failure = it; failed = true })
        await { failed }
        assertNotNull(failure)
    }

    private fun fetch(group: Long, start: Long): List<com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.Danmaku> {
        var result: List<com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.Danmaku>? = null
        network.fetchDanmakus(group, start, { result = it.data.orEmpty() }, { throw AssertionError(it) })
        await { result != null }
        return result!!
    }

    /**
     * The final assertion makes a timeout fail the test instead of returning quietly.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
