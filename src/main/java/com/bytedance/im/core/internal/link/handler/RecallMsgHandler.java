/*
 * Recalls a message: when MessageUtils allows a server recall, recall sends a RECALL_MESSAGE
 * request, otherwise it goes straight to the local step. Both routes end in handleRecall, which on
 * a background Task marks the message ext as recalled, deletes its mention rows and writes the
 * message to the DB, then reports to the listener and to observers. The Message rides in the
 * request as params[0] so that handleResponse can find it again.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.MessageUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RecallMessageRequestBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;
import java.util.Map;

final class RecallMsgHandler extends IMBaseHandler<Message> {

    RecallMsgHandler(IRequestListener<Message> listener) {
        super(IMCMD.RECALL_MESSAGE.getValue(), listener);
    }

    RecallMsgHandler() {
        super(IMCMD.RECALL_MESSAGE.getValue());
    }

    //撤回消息：可撤回的消息先请求服务端，否则只在本地标记
    public void recall(Message message) {
        if (MessageUtils.isMsgEnableRecall(message)) {
            // Short id, type and inbox type for the request come from the cached conversation, so
            // a missing one yields -1017 and nothing is sent.
            Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
            if (conversation == null) {
                this.callbackError(IMError.from(RequestItem.buildError(-1017)));
                return;
            }

            RecallMessageRequestBody recallMessageRequestBody = new RecallMessageRequestBody.Builder()
                    .conversation_id(message.getConversationId())
                    .conversation_short_id(conversation.getConversationShortId())
                    .conversation_type(conversation.getConversationType())
                    .server_message_id(message.getMsgId())
                    .build();

            RequestBody requestBody = new RequestBody.Builder()
                    .recall_message_body(recallMessageRequestBody)
                    .build();
            sendRequest(conversation.getInboxType(), requestBody, null, new Object[]{message});
        } else {
            handleRecall(message);
        }
    }

    /**
     * onRun works off the calling thread; onCallback turns true from updateMessage into
     * callbackResult plus the observer recall event, and turns false into error -3001.
     */
    private void handleRecall(final Message message) {
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                //扩展字段记录撤回信息
                Map<String, String> ext = message.getExt();
                // The recall flag is set even when no conversation is found; the recall role is
                // added only when the conversation and its member are both known.
                ext.put("s:is_recalled", "true");
                Conversation conversation = ConversationListModel.inst().getConversation(message.getConversationId());
                if (conversation != null && conversation.getMember() != null) {
                    ext.put("s:recall_role", String.valueOf(conversation.getMember().getRole()));
                }
                message.putExt(ext);
                //清除mention数据
                List<Long> mentionIds = message.getMentionIds();
                // Mention rows, keyed by uuid, are deleted only when the message has mention ids,
                // and the conversation is reloaded from the DB for the list model only when that
                // delete succeeds.
                if (mentionIds != null && !mentionIds.isEmpty()) {
                    boolean ret = IMMentionDao.delete(message.getUuid());
                    if (ret) {
                        ConversationListModel.inst().onUpdateConversation(IMConversationDao.getConversation(message.getConversationId()), 2);
                    }
                }
                //更新DB
                return IMMsgDao.updateMessage(message);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                if(result) {
                    callbackResult(message);
                    ObserverUtils.inst().onRecallMessage(message);
                } else {
                    callbackError(RequestItem.buildError(-3001));
                }
            }
        });
    }


    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        Message message = (Message) item.getParams()[0];
        // isSuccess always returns true here, so only the transport result chooses between the
        // local recall and callbackError.
        if (item.isSuccess() && isSuccess(item)) {
            // doneCall is run once the response has been handled, whatever the outcome.
            handleRecall(message);

        } else {
            callbackError(item);
        }
        // handleRecall only schedules its task, so this runs without waiting for the DB update.
        doneCall.run();
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }
}
