package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.MessageUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SaveMsgResult;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.proto.ResponseBody;

import java.util.Collections;
import java.util.List;

/**
 * A new message pushed by the server: it is stored, its conversation updated (or made, and its
 * info fetched), the observers told, and the app given it for a local notification.
 */
public class NewMsgNotifyHandler extends BaseNotifyHandler {

    private static final String TAG = "NewMsgNotifyHandler ";

    public NewMsgNotifyHandler() {
        super(IMCMD.NEW_MSG_NOTIFY.getValue());
    }

    NewMsgNotifyHandler(int cmd) {
        super(cmd);
    }

    /** The notify this handler's command carries. */
    protected NewMessageNotify getNotify(ResponseBody body) {
        return body.has_new_message_notify;
    }

    /** Whether the conversation of the message is a stranger's. */
    protected boolean isStranger() {
        return false;
    }

    @Override
    protected void handleResponse(final int inboxType, ResponseBody body, TraceStruct traceStruct) {
        final NewMessageNotify notify = getNotify(body);
        if (notify == null || notify.message == null) {
            return;
        }
        if (ObserverUtils.inst().interceptorNewMsg(cmd, notify)) {
            return;
        }
        Task.execute(new ITaskRunnable<Pair<Conversation, Message>>() {
            @Override
            public Pair<Conversation, Message> onRun() {
                SaveMsgResult result = saveMessage(notify.message, true, 2);
                if (result == null || result.message == null) {
                    return null;
                }
                synchronized (ConversationListModel.inst()) {
                    return updateConversation(inboxType, result);
                }
            }
        }, new ITaskCallback<Pair<Conversation, Message>>() {
            @Override
            public void onCallback(Pair<Conversation, Message> result) {
                if (result == null) {
                    return;
                }
                Message message = result.second;
                if (message.isSelf()) {
                    WaitChecker.notifyWaitSendMsgHandler(message);
                }
                ReceiveMsgExtra extra = new ReceiveMsgExtra();
                extra.fromPush = true;
                ObserverUtils.inst().onGetMessage(Collections.singletonList(message), 2, extra);
                if (result.first != null) {
                    ConversationListModel.inst().onUpdateConversation(result.first, 2);
                }
                List<Message> push = MessageUtils.getLocalPushMsg(message.getConversationId(), Collections.singletonList(message));
                if (!push.isEmpty()) {
                    IMClient.inst().getBridge().onLocalPush(push);
                }
                WaitChecker.checkWait();
            }
        }, ExecutorFactory.getReceiveMsgExecutor());
    }

    /** Makes or updates the conversation of a stored pushed message; called under the list's lock. */
    private Pair<Conversation, Message> updateConversation(int inboxType, SaveMsgResult result) {
        Message message = result.message;
        Conversation conversation = IMConversationDao.getConversation(message.getConversationId());
        if (conversation == null) {
            conversation = GetConversationInfoHandler.syncBuildLocalConversation(inboxType, message.getConversationId(),
                    message.getConversationShortId(), message.getConversationType(), message.getCreatedAt(), 0, message);
            if (conversation != null) {
                conversation.setStranger(isStranger());
                ConversationListModel.inst().syncUpdateConversation(conversation);
            }
            WaitChecker.addWaitConversation(inboxType, message);
        } else if (result.isNew) {
            syncUpdateConversation(conversation, message, conversation.getBadgeCount());
        }
        return new Pair<>(conversation, message);
    }

    public static SaveMsgResult saveMessage(MessageBody body, boolean fromPush, int msgSource) {
        return saveMessage(body, fromPush, null, msgSource);
    }

    /**
     * Stores a received message: over the stored one with the same client id or server id, else as
     * a new one; localExt, when given, is added to it. A message that mentions this user is kept
     * in the mention table.
     */
    public static SaveMsgResult saveMessage(MessageBody body, boolean fromPush, Pair<String, String> localExt, int msgSource) {
        if (body == null || TextUtils.isEmpty(body.conversation_id)) {
            return null;
        }
        String clientId = body.ext != null ? body.ext.get("s:client_message_id") : null;
        Message local = IMMsgDao.getMsgByUuid(clientId);
        if (local == null && body.server_message_id != null) {
            local = IMMsgDao.getMsg(body.server_message_id);
        }
        Message message = ConvertUtils.convert(clientId, local, body, false, true);
        if (localExt != null) {
            message.addLocalExt(localExt.first, localExt.second);
        }
        boolean isNew = local == null;
        boolean success = isNew ? IMMsgDao.insertMessage(message) : IMMsgDao.updateMessage(message);
        if (success && isNew && mentionsSelf(body)) {
            IMMentionDao.insert(message);
        }
        IMLog.i(TAG + "saveMessage uuid:" + message.getUuid() + ", isNew:" + isNew + ", success:" + success
                + ", fromPush:" + fromPush + ", source:" + msgSource);
        return new SaveMsgResult(message, isNew, success);
    }

    private static boolean mentionsSelf(MessageBody body) {
        String mentioned = body.ext != null ? body.ext.get("s:mentioned_users") : null;
        if (TextUtils.isEmpty(mentioned)) {
            return false;
        }
        String self = String.valueOf(IMClient.inst().getBridge().getUid());
        for (String uid : mentioned.split(",")) {
            if (self.equals(uid.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the message the conversation's last one if it is the newest, counts the messages of
     * others after the read position as unread, and stores the conversation.
     */
    public static void syncUpdateConversation(Conversation conversation, Message message, int badgeCount) {
        if (conversation == null || message == null) {
            return;
        }
        if (message.getIndex() >= conversation.getLastMessageIndex()) {
            conversation.setLastMessage(message);
            conversation.setLastMessageIndex(message.getIndex());
            conversation.setLastMessageOrderIndex(message.getOrderIndex());
            conversation.setUpdatedTime(message.getCreatedAt());
        }
        long self = IMClient.inst().getBridge().getUid();
        if (message.getSender() == self && message.getIndex() > conversation.getReadIndex()) {
            conversation.setReadIndex(message.getIndex());
        }
        conversation.setUnreadCount(IMMsgDao.computeUnreadMsgCount(conversation.getConversationId(),
                conversation.getReadIndex(), Long.MAX_VALUE, self));
        conversation.setBadgeCount(badgeCount);
        IMConversationDao.updateConversation(conversation);
    }
}
