/*
 * Fetches and caches the customer-service chat link URL. getUrl returns the cached linkUrl at once
 * unless it is empty or a reload is requested; otherwise fetchUrl asks for it on channel 1, caches
 * a successful result and forwards it. The response handler reads a URL only when both response
 * checks pass and isApiOk is true, then reports a success-rate metric with the channel and log id.
 * load starts a fetch with no callback.
 */
package com.bytedance.ep.basebusiness.im_customer_service

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetLinkChatUrlResponse
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import org.json.JSONObject

object ImCustomerServiceManager {

    /**
     * Written only through setSchema; the URL methods here never read it.
     */
    private var schema: String? = null
    private var linkUrl: String? = null

    fun load() {
        fetchUrl()
    }

    fun setLinkUrl(linkUrl: String?) {
        this.linkUrl = linkUrl
    }

    fun setSchema(schema: String?) {
        this.schema = schema
    }


    /**
     * The callback runs right away on a cache hit, or later from the network callback.
     */
    fun getUrl(callback: (Boolean, String?) -> Unit, needReload: Boolean = false) {
        if (needReload || linkUrl.isNullOrEmpty()) {
            fetchUrl(callback)
        } else {
            callback.invoke(true, linkUrl)
        }
    }

    /**
     * Requests the link chat URL and caches it on success.
     */
    private fun fetchUrl(callback: ((Boolean, String?) -> Unit)? = null) {
        requestLinkChatUrl(1) { success: Boolean, url: String? ->
            if (success) {
                // A failed request keeps the previously cached URL.
                setLinkUrl(url)
            }
            callback?.invoke(success, url)
        }
    }

    private fun requestLinkChatUrl(channelId: Int, callback: (Boolean, String?) -> Unit) {
        ApiServiceFactory.createService(UserApiService::class.java)
            .getLinkChatUrl(channelId)
            .a(LinkChatUrlCallback(callback,channelId))
    }

    class LinkChatUrlCallback(private val callback: (Boolean, String?) -> Unit, private val channelId: Int) : e<ApiResponse<GetLinkChatUrlResponse>> {
        override fun onFailure(call: b_2<ApiResponse<GetLinkChatUrlResponse>>?, t: Throwable?) {
            callback(false, null)
        }

        override fun onResponse(
            call: b_2<ApiResponse<GetLinkChatUrlResponse>>?,
            response: v<ApiResponse<GetLinkChatUrlResponse>>?
        ) {
            var url: String? = null

            if (response?.d() == true) {
                if (response.e()?.isApiOk == true) {
                    url = response.e().data?.url
                }
            }
            // Success here means non-null, but the metric treats an empty URL as failure, so "" is
            // passed on as success and reported as category 0.
            callback.invoke(url != null, url)
            val success = !url.isNullOrEmpty()
            val report = JSONObject().put("channel_id", channelId)
            val eventTag = "get_im_customer_service_schema"
            val category = if (success) 1 else 0
            // Stays null when there are no headers or no X-Tt-Logid header; org.json then leaves
            // log_id out of the report.
            var header: com.bytedance.retrofit2.b.b_2? = null
            if (response?.c() != null) {
                header = response.c()?.find { header ->
                    return@find header.a() == "X-Tt-Logid"
                }
            }
            MonitorReporter.reportStatusRate(eventTag, category, report.put("log_id", header?.b()))
        }
    }

    class SetDestinationCallback(private val callback: ((Boolean, String?) -> Unit)?):(Boolean,String?) -> Unit {

        override fun invoke(success: Boolean, url: String?) {
            if (success) {
                setSchema(url)
            }
            callback?.invoke(success, url)
        }
    }
}
