/*
 * Each public method sends one fixed event name through send. send adds the event-specific string
 * pairs first and then the room's common parameters, and sends the event in a single build.
 */
package com.bytedance.ep.m_classroom.compete_mic.utils

import com.bytedance.ep.business_utils.debug.LogEvent
import com.edu.classroom.LinkType

/**
 * The mic apply button's and the settings' camera switch events, each with the room's common parameters.
 */
object MicLogHelper {

    private fun send(event: String, params: Map<String, Any>, vararg extra: Pair<String, String>) {
        val builder = LogEvent.EventBuilder.obtain(event)
        extra.forEach { builder.addString(it.first, it.second) }
        builder.addAll(params).send()
    }

    fun logApplyBtnClick(params: Map<String, Any>) = send("epclass_link_mic_apply_click", params)

    fun logApplyType(type: String, params: Map<String, Any>) =
        send("epclass_link_mic_apply_type", params, "apply_type" to type)

    fun logApplyResult(byManual: Boolean, applyType: String, params: Map<String, Any>) =
        send("epclass_link_mic_apply_result", params, "apply_type" to applyType, "by_manual" to if (byManual) "1" else "0")

    /**
     * link_type carries the enum constant's name, for example AUDIO_VIDEO.
     */
    fun logEncourageShow(linkType: LinkType, params: Map<String, Any>) =
        send("epclass_link_mic_encourage_show", params, "link_type" to linkType.name)

    fun logPreviewDialogShow(params: Map<String, Any>) = send("epclass_link_mic_preview_show", params)

    fun logEvent(event: String, params: Map<String, Any>) = send(event, params)
}
