/*
 * Wraps the acknowledgement endpoint: it builds the request from an app id, a room id and the
 * batch, and sends it through a lazily created service.
 */
package com.edu.classroom.channel.monitor

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.channel.BatchAckMsgRequest
import edu.drariza.channel.BatchAckMsgResponse
import edu.drariza.channel.BatchMsgAck
import io.reactivex.Single

class ChannelMonitorRepository {

    /**
     * Built on first use from the global config's network service.
     */
    private val api by lazy {
        ClassroomConfig2.instance.networkService.create(ChannelMonitorApi::class.java)
    }

    fun sendBatchAck(appId: String, roomId: String, batchMsgAck: BatchMsgAck):
        Single<BatchAckMsgResponse> {
        return api.sendBatchAckMsg(BatchAckMsgRequest(appId, roomId, batchMsgAck))
    }
}
