/*
 * Forwards a works message for a conversation to the IM service obtained from ServiceManager,
 * passing the optional extra, string map and Flutter method-channel result through unchanged.
 */
package com.bytedance.ep.m_publisher.im

import com.bytedance.ep.i_im.IIMService
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodChannel

class WorksMessageSender {
    private val imService = ServiceManager.getService(IIMService::class.java)

    fun send(
        conversationId: String,
        text: String,
        extra: String? = null,
        map: Map<String, String>? = null,
        result: MethodChannel.Result? = null
    ) {
        imService.sendWorksMessage(conversationId, text, extra, map, result)
    }
}
