/*
 * Writes chat debug counts and analytics events through an EduLogger tagged "chat". Each report
 * packs its fields into a Bundle before logging. ChatMonitor.reportFunctionClick also forwards
 * here, so function clicks reach both outputs.
 */
package com.edu.classroom.im.api

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.EduLogger
import edu.drariza.chat.ChatItem
import edu.drariza.common.ClientType

object ChatLogger : EduLogger("chat") {

    /**
     * This count and the one from logMessagesAfterProcess allow the list size before and after sdk
     * processing to be compared.
     */
    fun logMessagesBeforeProcess(messages: List<ChatItem>) {
        debug("Message before sdk process: ${messages.size}.")
    }

    fun logMessagesAfterProcess(messages: List<ChatItem>) {
        debug("Message after sdk process: ${messages.size}.")
    }

    fun reportFunctionClick(function: ChatFunction, enable: Boolean) {
        // run returns this, so the filled Bundle becomes the value of bundle.
        val bundle = Bundle().run {
            putString("im_function_click", function.name)
            putBoolean("im_function_enable", enable)
            this
        }

        info("event_function_click", bundle)
    }

    fun reportSendMessage(content: String) {
        val bundle = Bundle().run {
            putString("content", content)
            this
        }

        info("send_chat_message", bundle)
    }

    fun reportSendSuccess(content: String) {
        val bundle = Bundle().run {
            putString("content", content)
            this
        }

        info("send_chat_message_success", bundle)
    }

    fun reportSendFailed(content: String) {
        val bundle = Bundle().run {
            putString("content", content)
            this
        }

        info("send_chat_message_failed", bundle)
    }

    /**
     * Every status value is logged as chat_ban_status_change, including 0.
     */
    fun reportBanStatus(banStatus: Int) {
        val bundle = Bundle().run {
            putInt("ban_status", banStatus)
            this
        }

        info("chat_ban_status_change", bundle)
        // Statuses 1 and 2 also log student_chat_banned, but only on a normal student client. For
        // example, status 2 on any other client type logs just the status change.
        if ((banStatus == 2 || banStatus == 1)
            && ClassroomConfig2.instance.appProperty.clientType == ClientType.ClientTypeStudentNormal) {
            info("student_chat_banned")
        }
    }
}
