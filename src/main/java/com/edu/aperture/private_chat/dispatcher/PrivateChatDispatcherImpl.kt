/*
 * Observes Fsm messages and turns their private_chat field into PrivateChatMessage values for a
 * single listener. OnMessageFsmListener filters the field, decodes its bytes on the IO dispatcher
 * inside the dispatcher's own scope, and then switches to the main thread to deliver. Fields with
 * no data or an unmapped status are dropped before any coroutine starts.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.MessageObserver
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.toPrivateChatStatus
import edu.drariza.common.Fsm
import edu.drariza.stage.PrivateChatData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PrivateChatDispatcherImpl : PrivateChatDispatcher, CoroutineScope {

    /**
     * Assigned when the dispatcher is created, so reading coroutineContext is always safe.
     */
    private var scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Read only at delivery time, on the main thread; if it is null then, the decoded message is
     * discarded.
     */
    private var listener: ((PrivateChatMessage) -> Unit)? = null

    class OnMessageFsmListener(private val dispatcher: PrivateChatDispatcherImpl) :
        MessageObserver<Fsm> {
        override fun onMessage(fsm: Fsm?) {
            // Nothing happens when fsm or its private_chat field is null.
            fsm?.private_chat?.let { field ->
                if (field.data == null) {
                    return
                }
                // The status is mapped before launching, so an unknown status never costs a
                // background decode.
                val status = toPrivateChatStatus(field.status) ?: return
                // Decode in the background, then hand the message to the listener on the main thread
                dispatcher.launch(Dispatchers.IO) {
                    val data = PrivateChatData.ADAPTER.decode(field.data)
                    // Missing initiator or target users become empty uid strings.
                    val privateChat = PrivateChatMessage(
                        id = data.uniq_id,
                        status = status,
                        senderUid = data.initiator?.user_id ?: "",
                        receiverUid = data.target?.user_id ?: "",
                        inviteExpireTimeMs = data.invite_expire_time_ms
                    )
                    withContext(Dispatchers.Main) {
                        dispatcher.listener?.invoke(privateChat)
                    }
                }
            }
        }
    }
}
