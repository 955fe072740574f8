/*
 * Sends a three-byte protobuf request through HttpSender to an in-process server and records what
 * reaches the HttpCallback. The /im/echo route answers with the request body reversed, so a
 * successful send gets back 3, 2, 1 with status 200. A path with no route must end in onFailure
 * with a code of 400 or above and no response.
 */
package com.bytedance.ep.m_im

import android.os.Looper
import com.bytedance.im.core.internal.queue.http.HttpCallback
import com.bytedance.im.core.internal.queue.http.HttpRequest
import com.bytedance.im.core.internal.queue.http.HttpResponse
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpSenderTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Only this route is registered, so any other path, such as /im/missing, has no handler
        // here.
        server.post("/im/echo") { ApiServer.Raw("application/x-protobuf", it.body.reversedArray()) }
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private class Recorder : HttpCallback {
        /**
         * Volatile because the callback may run off the test thread while send() polls these
         * fields.
         */
        @Volatile var response: HttpResponse? = null
        @Volatile var failureCode: Int? = null

        override fun onFailure(e: Exception, cmd: String, logId: String, length: Int) {
            // The length argument is what the test treats as the server's status code.
            failureCode = length
        }

        override fun onResponse(response: HttpResponse, cmd: String, logId: String, length: Int) {
            this.response = response
        }
    }

    private fun send(path: String): Recorder {
        val recorder = Recorder()
        HttpSender.send(
            HttpRequest.Builder().url(server.url() + path).mediaType("application/x-protobuf")
                .data(byteArrayOf(1, 2, 3)).build(),
            recorder
        )
        val deadline = System.currentTimeMillis() + 60_000
        // Waits until either callback has fired or 60 s have passed, idling the main looper in
        // case results are delivered there; on a timeout the recorder comes back empty and the
        // assertions fail.
        while (recorder.response == null && recorder.failureCode == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return recorder
    }

    @Test
    fun theServersBytesComeBackWithItsStatus() {
        val response = send("/im/echo").response!!
        assertEquals(200, response.code)
        assertArrayEquals(byteArrayOf(3, 2, 1), response.data)
    }

    @Test
    fun aRefusedRequestFallsBackAndReportsTheServersCode() {
        val recorder = send("/im/missing")
        assertEquals(null, recorder.response)
        assertTrue(recorder.failureCode != null && recorder.failureCode!! >= 400)
    }
}
