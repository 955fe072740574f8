/*
 * Logging helpers on ApertureLogger for private-chat events. Each public helper packs its event
 * fields into a Bundle and hands it to sendPrivateChatMessage, which adds the "private_chat_"
 * prefix to the event name before calling info.
 */
package com.edu.aperture.private_chat

import android.os.Bundle
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.private_chat.PrivateChatMessage

fun ApertureLogger.sendPrivateChatMessage(msg: String, extra: Bundle?) =
    info("private_chat_" + msg, extra)

fun ApertureLogger.sendDataChange(message: PrivateChatMessage) {
    sendPrivateChatMessage(msg = "data_change", extra = Bundle().apply {
        putString("sender_id", message.senderUid)
        putString("receiver_id", message.receiverUid)
        putString("seq_id", message.id)
        // Status is logged as its enum ordinal, so reordering the status enum changes which number
        // a given status logs as.
        putInt("status", message.status.ordinal)
        putLong("invite_expire_time_ms", message.inviteExpireTimeMs)
    })
}

fun ApertureLogger.sendMuteAudio(roomId: String, uid: String, mute: Boolean) {
    sendPrivateChatMessage(msg = "mute_audio", extra = Bundle().apply {
        putString("room_id", roomId)
        putString("uid", uid)
        putBoolean("mute", mute)
    })
}

fun ApertureLogger.sendBanAudio(roomId: String, uid: String, ban: Boolean) {
    sendPrivateChatMessage(msg = "ban_audio", extra = Bundle().apply {
        putString("room_id", roomId)
        putString("uid", uid)
        putBoolean("ban", ban)
    })
}
