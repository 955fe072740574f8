/*
 * Fetches a page of messages from a conversation the user is previewing, and hands the raw
 * previewer response body to the listener. loadMsg builds the request around an anchor index, a
 * direction and a limit. handleResponse passes the body through only when its status is
 * PREVIEW_OP_SUCCEED, and otherwise reports an error.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import com.bytedance.im.core.proto.RequestBody

class LoadPreviewHandler(listener: IRequestListener<PreviewerMessagesInConversationResponseBody>) :
    IMBaseHandler<PreviewerMessagesInConversationResponseBody>(
        IMCMD.PREVIEWER_GET_MESSAGES_BY_CONVERSATION.value, listener
    ) {

    lateinit var requestBody: PreviewerMessagesInConversationRequestBody

    /**
     * Fails when the item, its response or the previewer messages body is missing, or when the
     * status is null or anything other than PREVIEW_OP_SUCCEED.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item != null && item.isSuccess && item.response != null && item.response.body?.previewer_messages_in_conversation_body != null) {
            val status: Int? =
                item.response.body?.previewer_messages_in_conversation_body?.status
            if (status != null && status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.value) {
                return true
            }
        }
        return false
    }

    override fun handleResponse(item: RequestItem?, runnable: Runnable?) {
        if (isSuccess(item)) {
            // isSuccess has already confirmed that the body is present, so the non-null assertion
            // holds here.
            callbackResult(item?.response?.body?.previewer_messages_in_conversation_body!!)
        } else {
            callbackError(item)
        }
    }


    /**
     * Requests up to limit messages from anchorIndex in the given direction. requestTag defaults
     * to 0 and is handed to sendRequest unchanged.
     */
    fun loadMsg(
        conId: String,
        conversationShortId: Long,
        conversationType: Int,
        direction: MessageDirection,
        anchorIndex: Long,
        limit: Int,
        requestTag: Int = 0
    ) {
        val body: PreviewerMessagesInConversationRequestBody =
            PreviewerMessagesInConversationRequestBody.Builder()
                .anchor_index(anchorIndex)
                .direction(direction)
                .conversation_id(conId)
                .conversation_short_id(conversationShortId)
                .conversation_type(conversationType)
                .limit(limit).build()
        sendRequest(
            RequestBody.Builder()
                .previewer_messages_in_conversation_body(body).build(),
            requestTag
        )
    }

    /**
     * Returns true for every request of this handler, the same as
     * LoadPreviewConversationHandlerHandler.
     */
    override fun forceHttp(): Boolean {
        return true
    }
}
