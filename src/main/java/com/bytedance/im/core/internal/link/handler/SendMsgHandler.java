package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.SendMsgMetrics;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;
import com.bytedance.im.core.proto.SendMessageResponseBody;
import com.bytedance.im.core.proto.SendMessageStatus;

/**
 * Sends one message: it is stored as sending and shown at once, then sent; the server's answer
 * (or its push of the same message, whichever comes first) marks it sent, with the server's id
 * and index, or failed.
 */
public class SendMsgHandler extends IMBaseHandler<Message> {

    private Message mMessage;
    private Conversation mConversation;
    private final SendMsgMetrics mMetrics = new SendMsgMetrics();
    private boolean mDone;

    public SendMsgHandler() {
        super(IMCMD.SEND_MESSAGE.getValue());
    }

    public SendMsgHandler(IRequestListener<Message> listener) {
        super(IMCMD.SEND_MESSAGE.getValue(), listener);
    }

    public void send(final Message message) {
        if (message == null || message.invalid()) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }
        final Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        mMessage = IMClient.inst().getOptions().autoMergeAttachment ? AttachmentUtils.mergeAttachmentIntoContent(message) : message;
        mConversation = conversation;
        mMetrics.startTime = System.currentTimeMillis();
        mMessage.setMsgStatus(Message.STATUS_SENDING);
        if (mMessage.getOrderIndex() == 0) {
            mMessage.setOrderIndex(Math.max(conversation.getLastMessageOrderIndex(), IMMsgDao.getMaxIndex(conversation.getConversationId())) + 1);
        }
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                return IMMsgDao.getMsgByUuid(mMessage.getUuid()) == null ? IMMsgDao.insertMessage(mMessage) : IMMsgDao.updateMessage(mMessage);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean stored) {
                if (!Boolean.TRUE.equals(stored)) {
                    mMessage.setMsgStatus(Message.STATUS_FAILED);
                    callbackError(RequestItem.buildError(-3001));
                    return;
                }
                ObserverUtils.inst().onAddMessage(0, mMessage);
                SendMessageRequestBody.Builder body = new SendMessageRequestBody.Builder()
                        .conversation_id(conversation.getConversationId())
                        .conversation_short_id(conversation.getConversationShortId())
                        .conversation_type(conversation.getConversationType())
                        .content(mMessage.getContent())
                        .ext(mMessage.getExt())
                        .message_type(mMessage.getMsgType())
                        .ticket(conversation.getTicket())
                        .client_message_id(mMessage.getUuid());
                if (mMessage.getMentionIds() != null) {
                    body.mentioned_users(mMessage.getMentionIds());
                }
                WaitChecker.addWaitMsgSendHandler(mMessage.getUuid(), SendMsgHandler.this);
                sendRequest(conversation.getInboxType(), new RequestBody.Builder().send_message_body(body.build()).build(), null, mMessage);
            }
        });
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        SendMessageResponseBody body = item.getResponse() != null && item.getResponse().body != null
                ? item.getResponse().body.send_message_body : null;
        return body != null && body.status != null && (body.status == SendMessageStatus.SEND_SUCCEED.getValue()
                || body.status == SendMessageStatus.CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE.getValue());
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        WaitChecker.removeWaitMsgSendHandler(mMessage.getUuid());
        final boolean success = item.isSuccess() && isSuccess(item);
        if (success) {
            SendMessageResponseBody body = item.getResponse().body.send_message_body;
            if (body.message != null) {
                ConvertUtils.convert(mMessage.getUuid(), mMessage, body.message, true, false);
            }
            if (body.server_message_id != null) {
                mMessage.setMsgId(body.server_message_id);
            }
            mMessage.addLocalExt("s:log_id", item.getResponseLogId());
            mMessage.clearLocalExt("s:err_code");
            mMessage.clearLocalExt("s:err_msg");
        } else {
            mMessage.addLocalExt("s:err_code", String.valueOf(item.getCode()));
            mMessage.addLocalExt("s:err_msg", String.valueOf(item.getErrorMsg()));
        }
        finish(success, item, doneCall);
        IMMonitor.wrapMonitor(item, success).putParam("conversation_id", mMessage.getConversationId())
                .putParam("message_uuid", mMessage.getUuid()).monitor();
    }

    /**
     * The server pushed this message back before its answer came: it is sent. True when this
     * handler took it.
     */
    public boolean handleSendMsgByPush(Message pushed) {
        if (mDone || mMessage == null) {
            return false;
        }
        mMessage.setMsgId(pushed.getMsgId());
        mMessage.setIndex(pushed.getIndex());
        mMessage.setOrderIndex(pushed.getOrderIndex());
        mMessage.setCreatedAt(pushed.getCreatedAt());
        finish(true, null, null);
        return true;
    }

    private void finish(final boolean success, final RequestItem item, final Runnable doneCall) {
        if (mDone) {
            if (doneCall != null) {
                doneCall.run();
            }
            return;
        }
        mDone = true;
        mMessage.setMsgStatus(success ? Message.STATUS_SUCCESS : Message.STATUS_FAILED);
        mMetrics.endTime = System.currentTimeMillis();
        mMetrics.ws = item != null && item.isSentByWs();
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                IMMsgDao.updateMessage(mMessage);
                if (success) {
                    Conversation conversation = ConversationListModel.inst().getConversation(mConversation.getConversationId());
                    if (conversation != null) {
                        NewMsgNotifyHandler.syncUpdateConversation(conversation, mMessage, conversation.getBadgeCount());
                    }
                    return conversation;
                }
                return null;
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (success) {
                    callbackResult(mMessage, item);
                } else {
                    callbackError(item);
                }
                ObserverUtils.inst().onSendMessage(success ? 0 : (item == null ? -1 : item.getCode()), mMessage, mMetrics);
                if (conversation != null) {
                    ConversationListModel.inst().onUpdateConversation(conversation, 2);
                }
                if (doneCall != null) {
                    doneCall.run();
                }
            }
        });
    }
}
