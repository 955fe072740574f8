/*
 * Converts an FSM field status into a PrivateChatStatus, covering the three private chat states
 * and returning null, after logging an error with the raw status value, for any other status.
 */
package com.edu.classroom.private_chat

import android.os.Bundle
import com.edu.classroom.aperture.ApertureLogger
import edu.drariza.common.FsmField

fun toPrivateChatStatus(status: FsmField.FieldStatus): PrivateChatStatus? {
    return when (status) {
        FsmField.FieldStatus.PrivateChatClose -> PrivateChatStatus.Close
        FsmField.FieldStatus.PrivateChatInProcess -> PrivateChatStatus.InProgress
        FsmField.FieldStatus.PrivateChatOpen -> PrivateChatStatus.Open
        else -> {
            ApertureLogger.e("private_chat_status_error", extra = Bundle().apply { putInt("status", status.value) })
            null
        }
    }
}
