/*
 * Declares the chat service that callers register OperatorCallback listeners with. Each listener
 * gets a ChatItemFilter and an optional initial Operator class. Callers start and release the
 * service, send or show messages, ban or lift the room, and load history. Live values such as the
 * unread count, call info and prohibit hints are exposed as MutableLiveData.
 */
package com.edu.classroom.im.api

import androidx.lifecycle.MutableLiveData
import edu.drariza.chat.BanRoomResponse
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.chat.LiftRoomResponse
import edu.drariza.chat.PostMessageResponse
import edu.drariza.common.ProhibitClassHintInfo
import io.reactivex.Completable
import io.reactivex.Single

interface ChatManager {
    companion object {
        // a ban status with no flag set
        const val BAN_NOTHING = 0

        // only the low four bits of flag are compared against mask
        fun matchesMask(flag: Int, mask: Int): Boolean {
            // For example, flag 0x13 with mask 0x03 gives 0x13 and 0x0F = 0x03, and 0x03 and 0x03
            // = 3, so the result is true. Flag 0x10 with mask 0x10 gives 0 after the low-bit cut,
            // so it is false.
            return (flag.and(0x0F).and(mask)) != 0
        }
    }

    /**
     * initClazz may be null, and filter decides which ChatItems this callback is given.
     */
    fun addOperatorCallback(initClazz: Class<out Operator>?, filter: ChatItemFilter,  callback: OperatorCallback)

    fun setCurrentListener(callback: OperatorCallback?)

    fun removeOperatorCallback(callback: OperatorCallback)

    /**
     * The chat's ban flags (its user or group banned, chat closed, a quiz running), observed
     * through MutableLiveData.
     */
    fun getUnreadCount(): MutableLiveData<Int>

    /**
     * When initClazz is omitted, it defaults to Operator.Reload.
     */
    @Deprecated(message = "Not used anymore.")
    fun updateCondition(filter: ChatItemFilter?, initClazz: Class<out Operator>? = Operator.Reload::class.java)

    fun start()

    fun release()

    fun showLocalMessage(content: String, chatType: ChatItem.ChatType,
                        eventType: ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType)

    /**
     * The response type is nullable, so callback must handle being passed null.
     */
    fun sendMessage(message: String, callback: (PostMessageResponse?) -> Unit)

    fun banRoom(): Single<BanRoomResponse>

    fun liftRoomBan(): Single<LiftRoomResponse>

    fun fetchChatHistory(maxAmount: Int, chatHistoryUserUserType: GetChatHistoryUserType): Completable

    fun setChatEnabled(enabled: Boolean)

    fun getCallOneInfo(): MutableLiveData<CallOneInfo>

    fun getProhibitHint(): MutableLiveData<ProhibitClassHintInfo>
}
