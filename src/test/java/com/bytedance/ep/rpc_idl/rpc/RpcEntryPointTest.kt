/*
 * Drives service interfaces from ApiServiceFactory against the LocalServer through three entry
 * points. The first is a blocking execute. The second is an enqueue whose callback must run on the
 * main looper's thread. The third is an Rx client whose request is sent when blockingGet
 * subscribes. Data written by one call, or inserted straight into the server's store, comes back
 * parsed into the model classes.
 */
package com.bytedance.ep.rpc_idl.rpc

import android.os.Looper
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.assist.rpc_client.RoomApiServiceClient
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.GetDanmakusResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RpcEntryPointTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun postedDanmakuComesBackParsedFromTheListCall() {
        val service = ApiServiceFactory.createService(DanmakuApiService::class.java)

        assertTrue(service.postDanmaku(7L, "hello", 3L, 1).execute().isResponseOk())
        // Read right after the post, so the list holds exactly the danmaku just posted; single()
        // fails on zero or several.
        val listed = service.getDanmakus(7L, 0L, 8L, null).execute().body()!!

        assertEquals(0, listed.statusCode)
        val danmaku = listed.data!!.data!!.single()
        assertEquals("hello", danmaku.text)
        assertEquals(3L, danmaku.offsetTime)
        assertEquals(1, danmaku.position)
        assertEquals(7L, danmaku.groupId)
        // With one danmaku, the largest offset is its own offset of 3.
        assertEquals(3L, listed.data!!.maxOffsetTime)
        // With 4 and 12 in place of 0 and 8 the danmaku at offset 3 is no longer returned, and
        // group 8 has no danmaku at all.
        assertTrue(service.getDanmakus(7L, 4L, 12L, null).execute().body()!!.data!!.data!!.isEmpty())
        assertTrue(service.getDanmakus(8L, 0L, 8L, null).execute().body()!!.data!!.data!!.isEmpty())
    }

    @Test
    fun enqueuedCallAnswersOnTheMainThread() {
        // Written by the callback and polled by the wait below; the assertion at the end requires
        // the callback to have run on the main looper's thread.
        var answer: SsResponse<ApiResponse<GetDanmakusResponse>>? = null
        var thread: Thread? = null
        ApiServiceFactory.createService(DanmakuApiService::class.java).getDanmakus(1L, 0L, 8L, null)
            .enqueue(object : Callback<ApiResponse<GetDanmakusResponse>> {
                override fun onResponse(call: Call<ApiResponse<GetDanmakusResponse>>, response: SsResponse<ApiResponse<GetDanmakusResponse>>) {
                    thread = Thread.currentThread()
                    answer = response
                }

                override fun onFailure(call: Call<ApiResponse<GetDanmakusResponse>>, t: Throwable) {
                    // A failure is rethrown as AssertionError carrying its cause, instead of only
                    // leaving answer null.
                    throw AssertionError(t)
                }
            })

        awaitOnMainLooper { answer != null }

        assertTrue(answer!!.isResponseOk())
        assertEquals(Looper.getMainLooper().thread, thread)
    }

    @Test
    fun rxEntryPointSendsOnSubscription() {
        // Room 5 is put in the store first, because authenticateRoomUser(5L) asks about that room.
        server.store.table("room", "room_id").insert(JsonObject().apply { addProperty("room_id", 5) })

        val answer = ApiServiceFactory.createService(RoomApiServiceClient::class.java).authenticateRoomUser(5L).blockingGet()

        assertTrue(answer.isApiOk)
        assertFalse(answer.data!!.token.isNullOrEmpty())
    }
}
