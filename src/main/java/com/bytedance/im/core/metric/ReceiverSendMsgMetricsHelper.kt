/*
 * Holds one timing model per message id in a concurrent map, from receipt until load. buildModel
 * creates a model or returns the existing one, monitorReciverMgsEvent reports receipt and keeps
 * the model, and monitorMsgLoadEvent reports load and removes it. A message with no model yields
 * no event, and a model that never reaches the load report stays in the map.
 */
package com.bytedance.im.core.metric

import com.bytedance.im.core.model.Message
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the receive timings of messages by server id until they are reported.
 */
object ReceiverSendMsgMetricsHelper {

    private val models = ConcurrentHashMap<Long, ReceiverMsgMetricsModel>()

    fun buildModel(msgId: Long): ReceiverMsgMetricsModel {
        return models.getOrPut(msgId) { ReceiverMsgMetricsModel(msgId) }
    }

    fun getModel(msgId: Long): ReceiverMsgMetricsModel? = models[msgId]

    fun monitorReciverMgsEvent(message: Message) {
        val model = models[message.msgId] ?: return
        IMEventMonitorBuilder.newBuilder().service("im_sdk").name("receive_msg")
            .putParam("conversation_id", message.conversationId)
            .putParam("receive_cost", model.recieve_cost_time)
            .putParam("reason", model.pull_msg_reaseon)
            .putParam("ws", model.isWs)
            .monitor()
    }

    fun monitorMsgLoadEvent(message: Message) {
        // Because the model is removed here, a second load of the same message reports nothing
        // unless buildModel runs again.
        val model = models.remove(message.msgId) ?: return
        IMEventMonitorBuilder.newBuilder().service("im_sdk").name("load_msg")
            .putParam("load_cost", model.load_cost_time)
            .putParam("total_cost", model.total_cost_time)
            .monitor()
    }
}
