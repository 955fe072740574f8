/*
 * Builds a user-conversation-list request for one page from a cursor and sends it. A Task stores
 * each returned conversation through saveSingleConversation, and the listener then gets the stored
 * list with the total. The group queries set the group-chat type and differ in sort order and role
 * filters. getJoinedGroupList, getOwnedGroupList and getGroupList send on mInboxOrBizType, while
 * getGroupConversationList and subclass calls to request pass their own inbox type. A failed
 * request reports the error and stores nothing.
 */
package com.bytedance.im.core.internal.link.handler;

import android.util.Pair;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.ConversationCoreInfo;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetUserConversationListRequestBody;
import com.bytedance.im.core.proto.GetUserConversationListResponseBody;
import com.bytedance.im.core.proto.GroupRole;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through this user's conversations on the server, by filter (group chats it joined or
 * owns, favorites, stuck on top); each page is stored and handed over with the total.
 */
class GetGroupConversationListHandler extends IMBaseHandler<List<Conversation>> {

    /**
     * The inbox type used by the joined, owned and filtered group queries, fixed when the handler
     * is built.
     */
    private final int mInboxOrBizType;

    GetGroupConversationListHandler(IPageRequestListener<List<Conversation>> listener, int inboxOrBizType) {
        super(IMCMD.GET_USER_CONVERSATION_LIST.getValue(), listener);
        mInboxOrBizType = inboxOrBizType;
    }

    void getGroupConversationList(int inboxType, long cursor) {
        request(inboxType, groupBuilder(cursor).build());
    }

    void getJoinedGroupList(long cursor, SortType sortType) {
        request(mInboxOrBizType, groupBuilder(cursor).sort_type(sortType).role(GroupRole.MEMBER).build());
    }

    void getOwnedGroupList(long cursor, SortType sortType) {
        request(mInboxOrBizType, groupBuilder(cursor).sort_type(sortType).role(GroupRole.OWNER).build());
    }

    /**
     * Arguments map to request fields: listOrder to sort_type, ownerConsistent to owner_role,
     * listScene to role and searchContent to include_content.
     */
    void getGroupList(long cursor, SortType listOrder, GroupRole ownerConsistent, GroupRole listScene, Boolean searchContent) {
        request(mInboxOrBizType, groupBuilder(cursor).sort_type(listOrder).owner_role(ownerConsistent).role(listScene)
                .include_content(searchContent).build());
    }

    private GetUserConversationListRequestBody.Builder groupBuilder(long cursor) {
        return new GetUserConversationListRequestBody.Builder().conversation_type(IMEnum.ConversationType.GROUP_CHAT).cursor(cursor);
    }

    /**
     * Protected so subclasses can send their own body and share this response handling; no params
     * are attached.
     */
    protected void request(int inboxType, GetUserConversationListRequestBody body) {
        sendRequest(inboxType, new RequestBody.Builder().get_user_conversation_list_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_user_conversation_list_body != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        if (!item.isSuccess() || !isSuccess(item)) {
            callbackError(item);
            doneCall.run();
            IMMonitor.wrapMonitor(item, false).monitor();
            return;
        }
        final GetUserConversationListResponseBody body = item.getResponse().body.get_user_conversation_list_body;
        final int inboxType = item.getResponse().inbox_type != null ? item.getResponse().inbox_type : 0;
        Task.execute(new ITaskRunnable<List<Conversation>>() {
            @Override
            public List<Conversation> onRun() {
                List<Conversation> list = new ArrayList<>();
                for (ConversationInfoV2 info : body.conversations) {
                    // Update time 0 is passed, so a conversation new to the database takes its
                    // last message's creation time, or 0 without one.
                    Pair<Conversation, ConversationCoreInfo> saved = GetConversationInfoHandler.saveSingleConversation(inboxType, 0, info);
                    if (saved != null) {
                        list.add(saved.first);
                    }
                }
                return list;
            }
        }, new ITaskCallback<List<Conversation>>() {
            @Override
            public void onCallback(List<Conversation> list) {
                // The total comes from the answer when present, else from the count stored from
                // this page. Example: 20 returned, 1 fails to store, no total in the answer, so
                // the total is 19.
                callbackResult(list, body.total != null ? body.total : list.size(), false);
                doneCall.run();
                IMMonitor.wrapMonitor(item, true).putParam("count", list.size()).monitor();
            }
        });
    }
}
