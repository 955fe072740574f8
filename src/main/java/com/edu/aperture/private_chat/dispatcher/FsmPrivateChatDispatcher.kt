/*
 * Turns decoded private-chat field data into PrivateChatMessage values and passes them to the one
 * registered listener. PrivateChatMessageHandler does the conversion and reads the listener
 * through its dispatcher reference. The dispatcher is itself a CoroutineScope backed by a
 * MainScope, and it receives the injected MultiFieldSubscriber.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.toPrivateChatStatus
import edu.drariza.stage.PrivateChatData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext
import javax.inject.Inject

class FsmPrivateChatDispatcher @Inject constructor(
    private val fsmManager: MultiFieldSubscriber
) : PrivateChatDispatcher, CoroutineScope {

    private val scope: CoroutineScope = MainScope()
    /**
     * Delegates to the MainScope, so coroutines launched on this dispatcher use the main
     * dispatcher unless told otherwise.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds at most one callback; while it is null, converted messages are dropped.
     */
    private var listener: ((PrivateChatMessage) -> Unit)? = null

    private class PrivateChatMessageHandler(private val dispatcher: FsmPrivateChatDispatcher) :
        (CommonFieldData<PrivateChatData>?) -> Unit {

        override fun invoke(privateChatFieldData: CommonFieldData<PrivateChatData>?) {
            if (privateChatFieldData == null) {
                return
            } else {
                // Updates whose status has no PrivateChatStatus mapping are ignored, and no
                // message is built for them.
                val status =
                    toPrivateChatStatus(privateChatFieldData.status)
                        ?: return
                // A missing initiator or target becomes an empty uid rather than null.
                val privateChat = PrivateChatMessage(
                    id = privateChatFieldData.data.uniq_id,
                    status = status,
                    senderUid = privateChatFieldData.data.initiator?.user_id ?: "",
                    receiverUid = privateChatFieldData.data.target?.user_id ?: "",
                    inviteExpireTimeMs = privateChatFieldData.data.invite_expire_time_ms
                )
                dispatcher.listener?.invoke(privateChat)
            }
        }
    }

    companion object
}
