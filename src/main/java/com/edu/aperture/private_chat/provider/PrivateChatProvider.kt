/*
 * Holds the private-chat state machine and turns each status change into audio calls on the
 * subclass hooks. onStatusChanged is the single entry point, reached through the companion
 * functions. Open and InProgress run handleOpen, which records participants in sessionUids or
 * pendingUids. Close walks both lists to undo those calls, then clears them. After every status,
 * the message becomes currentChat and listeners are notified.
 */
package com.edu.aperture.private_chat.provider

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.aperture.private_chat.sendDataChange
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.private_chat.PrivateChatCallback
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.private_chat.PrivateChatTarget
import com.edu.classroom.room.RoomService
import com.edu.classroom.user.api.RoomUserController

abstract class PrivateChatProvider constructor(
    private val roomManager: RoomService,
    private val userInfoManager: RoomUserController,
    private val dispatcher: PrivateChatDispatcher,
    private val apertureProvider: RtcStateProvider
) : PrivateChatTarget {
    /**
     * The last message processed, Close included; it stays null until the first status change.
     */
    protected var currentChat: PrivateChatMessage? = null
        private set
    private val listeners: MutableList<PrivateChatCallback> = ArrayList()
    /**
     * The sender and receiver of chats the local user is not in; each is revoked on open and
     * restored with false on close.
     */
    private val sessionUids: MutableList<String> = ArrayList()
    /**
     * The other party of chats the local user is in; each is allowed on open and disallowed on
     * close unless it is the teacher.
     */
    private val pendingUids: MutableList<String> = ArrayList()

    private fun notifyListeners(message: PrivateChatMessage) {
        listeners.forEach { it.onChatMessage(message) }
    }

    /**
     * Reads the local account id fresh on every call.
     */
    private fun matchesFirstUid(message: PrivateChatMessage) =
        ClassroomConfig2.instance.accountInfo.userId.invoke() == message.senderUid

    private fun matchesSecondUid(message: PrivateChatMessage) =
        ClassroomConfig2.instance.accountInfo.userId.invoke() == message.receiverUid

    protected abstract fun applyUserRevoked(uid: String, value: Boolean)
    protected abstract fun applyUserAllowed(uid: String, value: Boolean)

    /**
     * Returns false while room info is absent, since a non-null uid never equals null.
     */
    protected fun isTeacher(uid: String): Boolean {
        val roomInfo = roomManager.roomInfoLiveData.value
        return uid == roomInfo?.teacher_id
    }

    /**
     * Returns true only when the incoming status is not Close and a non-Close chat with a
     * different id is stored. For example, stored Open "a" with incoming Open "b" gives true,
     * while incoming Close or no stored chat gives false.
     */
    private fun isStatusChanged(message: PrivateChatMessage): Boolean {
        return if (message.status == PrivateChatStatus.Close) {
            false
        } else currentChat?.status != null
                && currentChat?.status != PrivateChatStatus.Close
                && message.id != currentChat?.id
    }

    /**
     * If the local user is the sender, only the receiver is allowed, and the reverse holds when
     * the user is the receiver. Repeated opens add the same uid again, so a later close acts on it
     * more than once.
     */
    private fun handleOpen(message: PrivateChatMessage) {
        if (matchesFirstUid(message)) {
            applyUserAllowed(message.receiverUid, true)
            pendingUids.add(message.receiverUid)
        } else if (matchesSecondUid(message)) {
            applyUserAllowed(message.senderUid, true)
            pendingUids.add(message.senderUid)
        } else {
            applyUserRevoked(message.senderUid, true)
            applyUserRevoked(message.receiverUid, true)
            sessionUids.add(message.receiverUid)
            sessionUids.add(message.senderUid)
        }
    }

    private fun onStatusChanged(message: PrivateChatMessage) {
        ApertureLogger.sendDataChange(message)
        when (message.status) {
            PrivateChatStatus.Open -> {
                handleOpen(message)
            }
            PrivateChatStatus.Close -> {
                if (sessionUids.isNotEmpty()) {
                    sessionUids.forEach { applyUserRevoked(it, false) }
                    sessionUids.clear()
                }
                if (pendingUids.isNotEmpty()) {
                    pendingUids.forEach {
                        // Teachers are skipped, so the teacher is never disallowed on close.
                        if (!isTeacher(it)) {
                            applyUserAllowed(it, false)
                        }
                    }
                    pendingUids.clear()
                }

            }
            PrivateChatStatus.InProgress -> {
                // Re-applies the open handling only when the stored chat is not Open, so a chat
                // already opened does not register its uids twice.
                if (currentChat?.status != PrivateChatStatus.Open) {
                    handleOpen(message)
                }
            }
            else -> {
            }
        }
        currentChat = message
        notifyListeners(message)
    }

    /**
     * Exposes the private status logic and current chat to outside callers such as
     * PrivateChatStatusForwarder.
     */
    companion object {
        @JvmStatic
        fun shouldForwardStatus(provider: PrivateChatProvider, message: PrivateChatMessage): Boolean {
            return provider.isStatusChanged(message)
        }

        @JvmStatic
        fun forwardStatusChange(provider: PrivateChatProvider, message: PrivateChatMessage) {
            provider.onStatusChanged(message)
        }

        @JvmStatic
        fun getCurrentChat(provider: PrivateChatProvider): PrivateChatMessage? {
            return provider.currentChat
        }
    }
}
