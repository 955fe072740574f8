/*
 * Creates single or group conversations on the server and stores the one returned. Each public
 * method funnels into create, which checks the member list, builds a request with a fresh random
 * idempotent id and returns sendRequest's result. handleResponse accepts only replies whose status
 * is OP_SUCCEED and that carry a conversation. Saving then runs as a background Task, whose
 * callback adds the conversation to the conversation list, answers the listener, finishes the
 * request and reports to IMMonitor, in that order.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.CreateConversationBean;
import com.bytedance.im.core.proto.ConversationCoreInfo;
import com.bytedance.im.core.proto.ConversationOperationStatus;
import com.bytedance.im.core.proto.CreateConversationV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Creates a conversation with the given members on the server (a single chat with one other user
 * is the same conversation every time) and stores it.
 */
final class CreateConversationHandler extends IMBaseHandler<Conversation> {

    CreateConversationHandler() {
        super(IMCMD.CREATE_CONVERSATION_V2.getValue());
    }

    CreateConversationHandler(IRequestListener<Conversation> listener) {
        super(IMCMD.CREATE_CONVERSATION_V2.getValue(), listener);
    }

    /**
     * Takes name, avatar, description and business extras from the bean, but passes no
     * RequestCallback.
     */
    long createConversation(CreateConversationBean bean) {
        return create(bean.inboxType, bean.conversationType, bean.members, bean.name, bean.avatarUrl, bean.desc, bean.bizExt, null);
    }

    long createSingleConversation(int inboxType, long memberUid, RequestCallback callback) {
        return createSingleConversation(inboxType, memberUid, null, callback);
    }

    /**
     * A single chat always sends exactly one participant, the other user's id, and leaves name,
     * avatar and description null.
     */
    long createSingleConversation(int inboxType, long memberUid, Map<String, String> ext, RequestCallback callback) {
        return create(inboxType, IMEnum.ConversationType.SINGLE_CHAT, Collections.singletonList(memberUid), null, null, null, ext, callback);
    }

    long createGroupConversation(int inboxType, List<Long> members, RequestCallback callback) {
        return createGroupConversation(inboxType, members, null, null, callback);
    }

    long createGroupConversation(int inboxType, List<Long> members, String name, Map<String, String> bizExt, RequestCallback callback) {
        return create(inboxType, IMEnum.ConversationType.GROUP_CHAT, members, name, null, null, bizExt, callback);
    }

    private long create(int inboxType, int type, List<Long> members, String name, String avatar, String desc,
                        Map<String, String> bizExt, RequestCallback callback) {
        // Null or empty members fail with -1015 and return -1 instead of a request result.
        if (members == null || members.isEmpty()) {
            callbackError(RequestItem.buildError(-1015));
            return -1;
        }
        // idempotent_id is a fresh random UUID for each call to create, so two calls never share
        // one.
        CreateConversationV2RequestBody.Builder builder = new CreateConversationV2RequestBody.Builder()
                .conversation_type(type)
                .participants(members)
                .name(name)
                .avatar_url(avatar)
                .description(desc)
                .idempotent_id(UUID.randomUUID().toString());
        if (bizExt != null) {
            builder.biz_ext(bizExt);
        }
        return sendRequest(inboxType, new RequestBody.Builder().create_conversation_v2_body(builder.build()).build(), callback);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // The status is compared through Integer.valueOf(...).equals, so a missing status counts
        // as failure rather than throwing.
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.create_conversation_v2_body != null
                && item.getResponse().body.create_conversation_v2_body.conversation != null
                && Integer.valueOf(ConversationOperationStatus.OP_SUCCEED.getValue())
                .equals(item.getResponse().body.create_conversation_v2_body.status);
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        // On failure the listener is answered, the request finished and the failure monitored, all
        // without touching local storage.
        if (!item.isSuccess() || !isSuccess(item)) {
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).monitor();
            return;
        }
        // A reply without an inbox type is saved under inbox 0.
        final int inboxType = item.getResponse().inbox_type != null ? item.getResponse().inbox_type : 0;
        Task.execute(new ITaskRunnable<Pair<Conversation, ConversationCoreInfo>>() {
            @Override
            public Pair<Conversation, ConversationCoreInfo> onRun() {
                // saveSingleConversation is called for group and single conversations alike,
                // stamped with the current time.
                return GetConversationInfoHandler.saveSingleConversation(inboxType, System.currentTimeMillis(),
                        item.getResponse().body.create_conversation_v2_body.conversation);
            }
        }, new ITaskCallback<Pair<Conversation, ConversationCoreInfo>>() {
            @Override
            public void onCallback(Pair<Conversation, ConversationCoreInfo> result) {
                // A null save result becomes error -3001 even though the server call succeeded.
                if (result == null) {
                    callbackError(RequestItem.buildError(-3001));
                } else {
                    ConversationListModel.inst().onCreateConversation(result.first);
                    callbackResult(result.first, item);
                }
                doneCall.run();
                // Monitoring reports success only when the local save produced a conversation.
                IMMonitor.wrapMonitor(item, result != null).monitor();
            }
        });
    }
}
