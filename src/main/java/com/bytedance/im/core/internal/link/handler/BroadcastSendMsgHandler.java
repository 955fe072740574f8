/*
 * Sends a message to a broadcast conversation over HTTP and records the outcome on the message
 * itself. send marks the message as sending, builds the request from its fields and passes the
 * message along as the request's first parameter. handleResponse takes it back from there, copies
 * the server's status, extra and check details into local ext keys, and sets the final status.
 * Only the SEND_SUCCEED and CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE statuses count as success. Any
 * other status, or a transport failure, marks the message failed with the item's error code and
 * text, and both outcomes emit the same two monitor events.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.SystemClock;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.metric.IMEventMonitorBuilder;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.BroadcastSendMessageRequestBody;
import com.bytedance.im.core.proto.BroadcastSendMessageResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageStatus;

import java.util.List;

final class BroadcastSendMsgHandler extends IMBaseHandler<Message> {

    BroadcastSendMsgHandler(IRequestListener<Message> listener) {
        super(IMCMD.BROADCAST_SEND_MESSAGE.getValue(), listener);
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return (item.getResponse().body != null && item.getResponse().body.broadcast_send_message_body != null);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable dispatchCallbackRunnable) {
        boolean isSuccess = item.isSuccess() && isSuccess(item);


        // This is the Message handed to sendRequest in send, and it is updated in place on both
        // paths.
        Message message = (Message) item.getParams()[0];
        if (isSuccess) {
            BroadcastSendMessageResponseBody body = item.getResponse().body.broadcast_send_message_body;

            // The status is recorded for every returned value, failing ones included.
            Integer status = body.status;
            if (status != null) {
                message.addLocalExt("s:send_response_extra_code", String.valueOf(status));
            }
            String extraMsg = body.extra_info;
            // An absent value clears its key, so a value left by an earlier response on the same
            // message does not remain.
            if (extraMsg != null) {
                message.addLocalExt("s:send_response_extra_msg", extraMsg);
            } else {
                message.clearLocalExt("s:send_response_extra_msg");
            }

            Long checkCode = body.check_code;
            if (checkCode != null) {
                message.addLocalExt("s:send_response_check_code", String.valueOf(checkCode));
            } else {
                message.clearLocalExt("s:send_response_check_code");
            }

            String checkMsg = body.check_message;
            if (checkMsg != null) {
                message.addLocalExt("s:send_response_check_msg", checkMsg);
            } else {
                message.clearLocalExt("s:send_response_check_msg");
            }


            // A self-visible result still counts as sent, and a null status falls to the failure
            // branch.
            if (status != null
                    && (status == SendMessageStatus.SEND_SUCCEED.getValue() || status == SendMessageStatus.CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE.getValue())
            ) {
                message.setMsgStatus(Message.STATUS_SUCCESS);
                Long msgId = body.server_message_id;
                if (msgId != null) {
                    message.setMsgId(msgId);
                }

                // Error keys from an earlier failed attempt are removed once the send succeeds.
                message.clearLocalExt("s:err_code");
                message.clearLocalExt("s:err_msg");

                message.addLocalExt("s:log_id", item.getResponseLogId());

                callbackResult(message);
            } else {
                // The error code and text come from the request item, not from the body status.
                message.setMsgStatus(Message.STATUS_FAILED);
                message.addLocalExt("s:err_code", item.getCode() + "");
                message.addLocalExt("s:err_msg", item.getErrorMsg());
                callbackError(item);
            }
        } else {
            message.setMsgStatus(Message.STATUS_FAILED);
            message.addLocalExt("s:err_code", item.getCode() + "");
            message.addLocalExt("s:err_msg", item.getErrorMsg());
            callbackError(item);
        }


        // Duration is the uptime clock now minus the item's creation time, e.g. 5300 − 5000 gives
        // 300.
        IMEventMonitorBuilder
                .newBuilder()
                .service("core")
                .name("broadcast_msg_send")
                .putParam("duration", SystemClock.uptimeMillis() - item.getCreateTime())
                .putParam("create_time", message.getCreatedAt())
                .putParam("conversation_id", message.getConversationId())
                .putParam("message_type", message.getMsgType())
                .putParam("message_uuid", message.getUuid())
                .monitor();

        IMMonitor.wrapMonitor(item, isSuccess)
                .putParam("conversation_id", message.getConversationId())
                .putParam("message_type", message.getMsgType())
                .putParam("message_uuid", message.getUuid())
                .monitor();
    }

    public void send(int inboxType, Message message) {
        // A null message is reported as error -1015 and nothing is sent.
        if (message == null) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        if (IMClient.inst().getOptions().autoMergeAttachment) {
            // The merged message replaces the original, so the request and all later updates use
            // it.
            message = AttachmentUtils.mergeAttachmentIntoContent(message);
        }

        message.setMsgStatus(Message.STATUS_SENDING);


        BroadcastSendMessageRequestBody.Builder builder = new BroadcastSendMessageRequestBody.Builder();

        List<Long> mentionMembers = message.getMentionIds();
        // Mentioned users are set only when the message has a list.
        if (mentionMembers != null) {
            builder.mentioned_users(mentionMembers);
        }


        BroadcastSendMessageRequestBody body = builder.conversation_id(message.getConversationId())
                .conversation_short_id(message.getConversationShortId())
                .conversation_type(message.getConversationType())
                .content(message.getContent())
                .ext(message.getExt())
                .message_type(message.getMsgType())
                .client_message_id(message.getUuid())
                .build();
        // The message goes in as the extra parameter that handleResponse reads back at index 0.
        sendRequest(inboxType, new RequestBody.Builder().broadcast_send_message_body(body).build(), null, message);    }
}
