/*
 * Carries the webview's network requests over the app's Retrofit-based HTTP stack. The override of
 * a notifies the callback and then queues executeRequest on a lazily created executor.
 * executeRequest turns request.b into a base URL and a query map, and picks doGet when no method
 * is given or a custom-method send otherwise. It then performs the call and reports the reply's
 * headers and body through the callback. Bodies of replies in 200..299 are read as bytes and
 * others as text, each read reporting cumulative progress, and any exception is turned into a
 * response carrying "-1" codes and the error message.
 */
package com.bytedance.ep.m_web.ttwebview

import android.text.TextUtils
import android.util.Log
import com.bytedance.frameworks.baselib.network.http.util.k
import com.bytedance.lynx.webview.util.c.c_2
import com.bytedance.lynx.webview.util.c.d
import com.bytedance.lynx.webview.util.c.e
import com.bytedance.lynx.webview.util.g
import com.bytedance.retrofit2.b.b_2
import com.bytedance.retrofit2.d.f
import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.d.i
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HTTP
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.Method
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.ExecutorService

class TTNetAdapter : c_2 {

    interface TTNetAdapterApi {

        @GET
        fun doGet(
            @Url url: String,
            @AddCommonParam addCommonParam: Boolean,
            @QueryMap(a = true) queryMap: Map<String, String?>?,
            @ExtraInfo extraInfo: Any,
            @HeaderList headers: List<b_2>?,
        ): com.bytedance.retrofit2.b_2<h>

        @HTTP(a = "{CUSTOM}")
        fun send(
            @Method(a = "CUSTOM") method: String,
            @Url url: String,
            @AddCommonParam addCommonParam: Boolean,
            @QueryMap(a = true) queryMap: Map<String, String?>?,
            @ExtraInfo extraInfo: Any,
            @Body body: i?,
            @HeaderList headers: List<b_2>?,
        ): com.bytedance.retrofit2.b_2<h>
    }

    /**
     * Every body sent by this adapter carries this form-encoded UTF-8 label, whatever the body
     * actually holds.
     */
    private val contentType = "application/x-www-form-urlencoded; charset=UTF-8"

    /**
     * Built on the first request, so constructing the adapter does not touch the executor.
     */
    private val threadPool: Lazy<ExecutorService> = lazy {
        com.bytedance.common.utility.b.c_2.a()
    }

    private val inThreadPool: ExecutorService
        get() = threadPool.value

    /**
     * Null or empty input gives null, not an empty list, so the call gets no header list at all.
     */
    private fun toHeaderList(headers: Map<String, String>?): List<b_2>? {
        if(headers.isNullOrEmpty()) return null
        val result = ArrayList<b_2>()
        for(entry in headers.entries) {
            result.add(b_2(entry.key, entry.value))
        }
        return result
    }

    /**
     * Collects each b() value under its a() key, so repeated keys keep all their values in order;
     * null entries are skipped, and an empty or null list gives null.
     */
    private fun toHeaderMap(headers: List<b_2?>?): Map<String, List<String>>? {
        if(headers.isNullOrEmpty()) return null
        val result = HashMap<String, MutableList<String>>()
        for(header in headers) {
            header ?: continue
            if(result[header.a()] == null) {
                result[header.a()] = ArrayList<String>()
            }
            result[header.a()]?.add(header.b())
        }
        return result
    }

    companion object {
        @JvmStatic
        private fun executeRequest(
            adapter: TTNetAdapter,
            request: d,
            requestCallback: c_2.a_2?,
        ) {
            val headers = adapter.toHeaderList(request.a)
            val response = e()
            try {
                // Although named headerMap, this map is handed to k.a and then sent as the query
                // map. The pair's first element becomes the Retrofit base URL and the second the
                // per-call @Url.
                val headerMap = mutableMapOf<String, String>()
                val urlAndQueries = k.a(request.b, headerMap)
                val url = urlAndQueries.first
                val queries = urlAndQueries.second
                val callApi =
                    RetrofitUtils.a(url, TTNetAdapterApi::class.java)
                val extraInfo = com.bytedance.ttnet.d.d().also {
                    it.c = request.e
                    it.d = request.e
                }
                var call: com.bytedance.retrofit2.b_2<h>? = null
                // TextUtils.isEmpty also treats a null method as empty, so both null and "" choose
                // doGet; otherwise request.c becomes the HTTP verb.
                if (TextUtils.isEmpty(request.c)) {
                    call = callApi.doGet(queries, false, headerMap, extraInfo, headers)
                } else {
                    if (request.d != null) {
                        // Progress 0 and 100 are reported around building the call only when there
                        // is a body; a send without a body reports neither. toByteArray encodes
                        // with UTF-8, which matches the charset in contentType.
                        requestCallback?.a(0)
                        call = callApi.send(
                            request.c,
                            queries,
                            false,
                            headerMap,
                            extraInfo,
                            f(
                                adapter.contentType,
                                request.d!!.toByteArray(),
                            ),
                            headers
                        )
                        requestCallback?.a(100)
                    } else {
                        call = callApi.send(
                            request.c,
                            queries,
                            false,
                            headerMap,
                            extraInfo,
                            null,
                            headers,
                        )
                    }
                }
                // If the call or its reply is null, the block below is skipped and the response is
                // still delivered without these fields set.
                val reply = call?.a()
                reply?.let {
                    val replyHeaders = adapter.toHeaderMap(reply.c())
                    requestCallback?.a(
                        reply.b(),
                        replyHeaders,
                    )
                    // b() is stored as text, so 404 becomes "404"; inside 200..299 the body goes
                    // to response.b as bytes, otherwise to response.d as text.
                    response.a = reply.b().toString()
                    if (it.b() in 200..299) {
                        response.b = adapter.readBytes(reply.e()?.G_(), requestCallback)
                    } else {
                        response.d = adapter.readString(reply.e()?.G_(), requestCallback)
                    }
                }
                // Any exception thrown earlier, including one from the body reads, skips this
                // call, and the catch block delivers the response instead.
                requestCallback?.a(response)
            } catch (e: Exception) {
                g.d(Log.getStackTraceString(e))
                // Failures put "-1" in both a and c and the exception's message in d.
                response.a = "-1"
                response.c = "-1"
                response.d = e.message
                requestCallback?.a(response)
                @Suppress("UNUSED_VARIABLE")
                val isIoException = e is IOException
            }
        }
    }

    /**
     * InputStreamReader without a charset decodes with the platform default. After each chunk of
     * up to 2048 chars, the total length so far is reported. Closing the BufferedReader also
     * closes the stream.
     */
    private fun readString(inputStream: InputStream?, requestCallback: c_2.a_2?): String? {
        inputStream ?: return null
        val builder = StringBuilder()
        val buf = BufferedReader(
            InputStreamReader(inputStream),
        )
        val chars = CharArray(2048)
        var readCnt = -1
        while (buf.read(chars).also { readCnt = it } != -1) {
            builder.append(chars, 0, readCnt)
            requestCallback?.b(builder.length)
        }
        buf.close()
        return builder.toString()
    }

    /**
     * Progress is the total byte count so far, so chunks of 2048 and then 500 report 2048 and then
     * 2548.
     */
    private fun readBytes(inputStream: InputStream?, requestCallback: c_2.a_2?): ByteArray? {
        inputStream ?: return null
        val outputStream = ByteArrayOutputStream()
        val buf = ByteArray(2048)
        var currentSize = 0
        var readCnt = -1
        while (inputStream.read(buf, 0, 2048).also { readCnt = it } != -1) {
            outputStream.write(buf, 0, readCnt)
            currentSize += readCnt
            requestCallback?.b(currentSize)
        }
        outputStream.flush()
        return outputStream.toByteArray()
    }

    /**
     * The no-argument callback fires on the caller's thread before queueing, and every later
     * callback comes from the task run by the executor.
     */
    override fun a(request: d, requestCallback: c_2.a_2?) {
        requestCallback?.a()
        inThreadPool.execute { executeRequest(this, request, requestCallback) }
    }
}
