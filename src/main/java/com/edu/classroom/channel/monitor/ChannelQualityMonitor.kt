/*
 * Collects per-message delivery acknowledgements and uploads them in batches. onMessageReceived
 * drops disabled messages and playback sessions. It converts each remaining message into a MsgAck
 * with its ids, type, encoding, push type and timings, and appends that ack to a pending list.
 * When 20 seconds by the NTP clock have passed since the first pending ack, or 30 acks are queued,
 * flush sends the batch on the io scheduler and starts a new list. Both public methods lock on
 * this object, so the list and timer are only changed under that lock.
 */
package com.edu.classroom.channel.monitor

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.channel.message2.ClassroomMessage
import edu.drariza.channel.BatchAckMsgResponse
import edu.drariza.channel.BatchMsgAck
import edu.drariza.channel.ChannelDataType
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.ChannelPushType
import edu.drariza.channel.FsmExtra
import edu.drariza.channel.MsgAck
import edu.drariza.channel.UserStateExtra
import io.reactivex.schedulers.Schedulers

object ChannelQualityMonitor : EduLogger("quality") {
    /**
     * NTP time of the first ack in the current batch; 0 means no batch is open.
     */
    private var lastFlushTime = 0L
    private var pendingAcks = mutableListOf<MsgAck>()
    private val repo: ChannelMonitorRepository by lazy { ChannelMonitorRepository() }

    @Synchronized
    fun flush() {
        debug("ChannelQualityMonitor.sendChannelQualityLog=${pendingAcks.size}")
        if (pendingAcks.size == 0) { return }
        // The list sent with the request is replaced by a new one, so acks that arrive during the
        // upload go into the next batch; the old list is cleared once the request finishes.
        val pending = pendingAcks
        repo.sendBatchAck(
            ClassroomConfig2.instance.appProperty.aid.toString(), ClassroomConfig2.instance.appId,
            BatchMsgAck(pending)
        )
            .subscribeOn(Schedulers.io())
            .doFinally { clearList(pending) }
            .subscribe(
                { onSendSuccess(it) },
                { onSendError(it) }
            )
        pendingAcks = mutableListOf()
        // Resetting to 0 makes the next received message start a new 20-second window.
        lastFlushTime = 0
    }

    private fun onSendSuccess(response: BatchAckMsgResponse) {
        debug("ChannelQualityMonitor.sendChannelQualityLog success")
    }

    private fun onSendError(e: Throwable) {
        debug("ChannelQualityMonitor.sendChannelQualityLog error")
    }

    private fun clearList(list: MutableList<MsgAck>) {
        list.clear()
    }

    /**
     * Null maps to unknown, and so does PushTypeUnknown.
     */
    private fun ChannelMessage.PushType?.toChannelPushType(): ChannelPushType {
        return this?.let {
            when (this) {
                ChannelMessage.PushType.PushByDeviceId -> ChannelPushType.ChannelPushByDeviceId
                ChannelMessage.PushType.PushByRoomId -> ChannelPushType.ChannelPushByRoomId
                ChannelMessage.PushType.PushByUserId -> ChannelPushType.ChannelPushByUserId
                ChannelMessage.PushType.PushTypeUnknown -> ChannelPushType.ChannelPushTypeUnknown
            }
        } ?: ChannelPushType.ChannelPushTypeUnknown
    }

    private fun toMsgAck(message: ClassroomMessage): MsgAck {
        var dataType = ChannelDataType.ChannelDataTypeUnknown
        // Compares enum values by identity; any other encoding, including null, is reported as
        // unknown.
        if (message.encodingType === ChannelMessage.EncodingType.Json) {
            dataType = ChannelDataType.ChannelDataTypeJson
        } else if (message.encodingType === ChannelMessage.EncodingType.Proto) {
            dataType = ChannelDataType.ChannelDataTypeProto
        }
        return MsgAck.Builder()
            .channel_type(message.channelKind)
            .data_type(dataType)
            .msg_id(message.msgId.toString())
            .msg_type(message.msgType)
            .send_time_ms(message.sendTimestamp)
            .receive_ntp_time_ms(message.enterTime)
            .ntp_error(message.isNeedAck)
            .fsm_extra(FsmExtra(message.wsTime, message.serverTime))
            .user_state_extra(UserStateExtra(message.pollTime, message.serverTime))
            .push_type(message.pushType.toChannelPushType())
            .build()
    }

    // 需要保证线程安全
    @Synchronized
    fun onMessageReceived(message: ClassroomMessage?) {
        message ?: return
        if (message.isEnabled == false) { return }
        // Playback sessions never queue acks; the channel name is compared case-insensitively.
        if ("playback" == ClassroomConfig2.instance.channel.lowercase()) { return }
        debug("ChannelQualityMonitor.onMessageReceived channelType=${message.channelKind};msjType=${message.msgType}")
        if (lastFlushTime == 0L) {
            lastFlushTime = NtpClock.now()
        }

        pendingAcks.add(toMsgAck(message))
        // Example: the first ack arrives at t=1000 ms, and a message at t=21000 ms gives 20000 ≥
        // 20000, which triggers a flush; the thirtieth queued ack would trigger one earlier.
        if (NtpClock.now() - lastFlushTime >= 20 * 1000L || pendingAcks.size >= 30) {
            flush()
        }
    }
}
