package com.bytedance.im.core.metric

/**
 * Timings of one received message, from its creation to its arrival in the store.
 */
class ReceiverMsgMetricsModel(val msgId: Long) {
    var recieve_start_time: Long = 0
    var recieve_end_time: Long = 0
    var pull_msg_reaseon: Int = 0
    var send_start_time: Long = 0
    var recieve_cost_time: Long = 0
    var load_cost_time: Long = 0
    var total_cost_time: Long = 0
    var isWs: Boolean = false
    var logId: String? = null
}
