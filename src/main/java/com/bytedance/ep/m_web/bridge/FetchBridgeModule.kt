/*
 * Forwards a web page's "app.fetch" call to FetchServiceClient as a GET or POST request. The
 * method hands its raw bridge arguments to a FetchTask and returns at once. The task's run()
 * flattens the JSON arguments into string maps, makes the request, and answers the same bridge
 * context exactly once: success with the parsed JSON body, or error.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.FetchServiceClient
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class FetchBridgeModule {
    @BridgeMethod(value = "app.fetch")
    fun fetch(
        @BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext,
        @BridgeParam(value = "url") url: String?,
        @BridgeParam(value = "method") method: String?,
        @BridgeParam(value = "params") params: JSONObject?,
        @BridgeParam(value = "data") data: JSONObject?,
        @BridgeParam(value = "header") header: JSONObject?,
    ) {
        // The callback is not sent here; FetchTask.run() sends it.
        FetchTask(params, header, bridgeContext, method, data, url).start()
    }
    class FetchTask(
        private val params: JSONObject?,
        private val header: JSONObject?,
        private val bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext,
        private val method: String?,
        private val data: JSONObject?,
        private val url: String?,
    ) : com.bytedance.common.utility.b.e() {
        override fun run() {
            try {
                // optString turns every value into text, so {"page":2} becomes "page" to "2", and
                // a key holding JSON null becomes an empty string.
                val paramMap: MutableMap<String, String> = mutableMapOf()
                params?.keys()?.forEach {
                    val value = params?.optString(it)
                    paramMap[it] = value ?: ""
                }
                val headerMap: MutableMap<String, String> = mutableMapOf()
                header?.keys()?.forEach {
                    val value = header?.optString(it)
                    headerMap[it] = value ?: ""
                }
                var response: String = ""
                try {
                    // POST sends the data fields together with the params; everything else goes as GET
                    response = if (method?.isNotEmpty() == true && method?.uppercase() == "POST" && data != null) {
                        // Data fields are written after params, so on a shared key the data value
                        // replaces the params value.
                        data.keys().forEach {
                            val value = data.optString(it)
                            paramMap[it] = value
                        }
                        ApiServiceFactory.createService(FetchServiceClient::class.java)
                            .fetchByPost(url!!, headerMap, paramMap).a().e() ?: ""
                    } else {
                        ApiServiceFactory.createService(FetchServiceClient::class.java)
                            .fetchByGet(url!!, headerMap, paramMap).a().e() ?: ""
                    }
                } catch (e: Exception) { }
                if (response.isNotEmpty()) {
                    // A body that is not a JSON object makes this constructor throw, and the outer
                    // catch turns that into an error result.
                    val resultObj = JSONObject(response.toString())
                    bridgeContext.callback(
                        BridgeResult.createSuccessResult(resultObj)
                    )
                } else {
                    bridgeContext.callback(
                        BridgeResult.createErrorResult()
                    )
                }
            } catch (it: Throwable) {
                bridgeContext.callback(
                    BridgeResult.createErrorResult()
                )
            }
        }
    }
}
