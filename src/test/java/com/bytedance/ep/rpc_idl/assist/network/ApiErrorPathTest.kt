/*
 * Sends calls to the LocalServer that go wrong in three ways and checks what the caller gets. A
 * 404 throws HttpResponseException from execute and also arrives as the failure in the callback
 * form. A body that does not fit the model throws JsonSyntaxException. A server-side error code
 * comes back as a successful HTTP response whose ApiResponse envelope carries the code, message
 * and log id.
 */
package com.bytedance.ep.rpc_idl.assist.network

import android.app.Application
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.assist.rpc_client.AbTestServiceClient
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.apibanner.GetBannersByPositionResponse
import com.bytedance.ep.rpc_idl.rpc.BannerApiService
import com.bytedance.ep.rpc_idl.rpc.DanmakuApiService
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiErrorPathTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun httpFailureReachesTheCallerAsHttpResponseException() {
        val client = ApiServiceFactory.createService(AbTestServiceClient::class.java)
        try {
            client.getConfig(server.url + "/ep/no_such_path/", 1).execute()
            fail("a 404 must not pass as an answer")
        } catch (error: HttpResponseException) {
            assertEquals(404, error.statusCode)
        }

        var failure: Throwable? = null
        // The callback is awaited with awaitOnMainLooper, which idles the main looper until
        // failure is set or a minute passes; on a timeout the cast below throws.
        client.getConfig(server.url + "/ep/no_such_path/", 1).a(object : e<String> {
            override fun onResponse(call: b_2<String>, response: v<String>) = fail("a 404 must not pass as an answer")

            override fun onFailure(call: b_2<String>, t: Throwable) {
                failure = t
            }
        })
        awaitOnMainLooper { failure != null }
        assertEquals(404, (failure as HttpResponseException).statusCode)
    }

    @Test
    fun answerThatDoesNotFitTheModelFailsTheCall() {
        // A banner row whose weight is a string, so the answer cannot be parsed into the response
        // model and execute throws.
        server.store.table("banner", "id").insert(JsonObject().apply {
            addProperty("id", 3)
            addProperty("banner_position", 1)
            addProperty("weight", "heavy")
        })
        val call = ApiServiceFactory.createService(BannerApiService::class.java).getBannersByPosition(1L)
        try {
            call.execute()
            fail("an answer that does not parse must not pass")
        } catch (expected: JsonSyntaxException) {
        }
    }

    @Test
    fun serverErrorCodeReachesTheCallerInTheEnvelope() {
        // A null group id makes the server refuse the post with a nonzero code while the HTTP
        // exchange itself succeeds: isSuccessful is true but isResponseOk is false.
        val response = ApiServiceFactory.createService(DanmakuApiService::class.java).postDanmaku(null, "x", 0L, 0).execute()

        assertTrue(response.isSuccessful)
        assertFalse(response.isResponseOk())
        assertNotEquals(0, response.getStatusCode())
        assertTrue(response.getMessage()!!.contains("group_id"))
        assertNotNull(response.getLogId())
        assertEquals(response.getStatusCode(), response.toLogMap()["status_code"])
        // getStatusCode also accepts a null response and gives -1 for it.
        assertEquals(-1, (null as v<ApiResponse<GetBannersByPositionResponse>>?).getStatusCode())
    }
}
