/*
 * Serves the casting SDK's HTTP requests through an IByteCastNetworkService built by
 * ApiServiceFactory. doGet and doPost follow the same path: build a call with addCommonParam set,
 * take its a() result, copy headers from c() into an ordered map, and let d() choose whether the
 * body comes from e() or from reading the stream of f(). The result is wrapped in the SDK's
 * Response. call.b() runs in a finally block, so it happens even when a() throws.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.api.IHttpNetWork
import com.zaltatro.cast.common.api.Response
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import okhttp3.RequestBody
import okhttp3.MediaType

object NetAdapterConfig : IHttpNetWork {

    /**
     * The service is created lazily on the first request, so the factory is not touched until the
     * SDK makes an HTTP call.
     */
    private val lazyService: Lazy<IByteCastNetworkService> = lazy {
        ApiServiceFactory.createService(IByteCastNetworkService::class.java)
    }

    private val service get() = lazyService.value

    /**
     * Lines are joined without their line breaks and the result is trimmed. A null stream gives an
     * empty string.
     */
    private fun readStream(stream: InputStream?): String {
        if (stream == null)
            return ""
        val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))

        var line: String? = reader.readLine()
        val result = StringBuilder()
        while (line != null) {
            result.append(line)
            line = reader.readLine()
        }
        return result.toString().trim()
    }

    override fun doGet(url: String?, headers: MutableMap<String, String>?): Response {
        // A null url becomes an empty string and null headers become an empty map, so nulls are
        // not passed on to the service.
        val call = service.get(url = url.orEmpty(), headers = headers ?: emptyMap(), addCommonParam = true)
        try {
            val response = call.a()
            val responseHeaders = LinkedHashMap<String, String>()
            response.c().forEach {
                // For a duplicate header name, the last value wins and keeps the first name's
                // position, because LinkedHashMap preserves insertion order.
                responseHeaders[it.a()] = it.b()
            }
            val body = if (response.d()) {
                response.e().orEmpty()
            } else {
                readStream(response.f().G_())
            }
            return Response(responseHeaders, body, response.b(), "")
        } finally {
            call.b()
        }
    }

    override fun doPost(url: String?, body: String?, headers: MutableMap<String, String>?): Response {
        // The body is sent as application/json, and a null body posts an empty string.
        val call = service.post(
            url = url.orEmpty(),
            headers = headers ?: emptyMap(),
            body = RequestBody.create(MediaType.parse("application/json"), body.orEmpty()),
            addCommonParam = true
        )
        try {
            val response = call.a()
            val responseHeaders = LinkedHashMap<String, String>()
            response.c().forEach {
                responseHeaders[it.a()] = it.b()
            }
            // This is the same branching as doGet: d() picks either e(), with null turned into an
            // empty string, or the UTF-8 text read from f().
            val responseBody = if (response.d()) {
                response.e().orEmpty()
            } else {
                readStream(response.f().G_())
            }
            return Response(responseHeaders, responseBody, response.b(), "")
        } finally {
            call.b()
        }
    }
}
