/*
 * Builds one list request from the message bodies in extras, one entry per body with its
 * conversation id, short id and type, and sends it for the given inbox. A Task stores each info in
 * the answer through saveSingleConversation. The callback then broadcasts each stored conversation
 * and clears the init-fetching mark for an immediate fetch. It also lowers WaitChecker's global
 * pulling flag and hands the list to the listener. A failed request is logged and still goes
 * through the same callback with an empty list. Each call creates its own handler, so the fields
 * belong to one request.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.GetConversationInfoListV2RequestBody;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the info of the conversations that were met in messages before their info was known
 * (WaitChecker's wait list), in one request, and stores it. During init (immediately) the inbox's
 * init ends once they are stored.
 */
final class GetConversationInfoListHandler extends IMBaseHandler<List<Conversation>> {

    private final int mInboxType;
    /**
     * The ids sent in this request; the same list is added to the init-fetching set and later
     * removed from it.
     */
    private final List<String> mConversationIds = new ArrayList<>();
    /**
     * Set by request before sending and read in the callback.
     */
    private boolean mInitFetch;

    private GetConversationInfoListHandler(int inboxType) {
        super(IMCMD.GET_CONVERSATION_INFO_LIST_V2.getValue());
        mInboxType = inboxType;
    }

    static void get(int inboxType, Map<String, MessageBody> extras) {
        get(inboxType, extras, false);
    }

    /**
     * Null or empty extras send nothing and leave WaitChecker's flags untouched, including the
     * global pulling flag.
     */
    static void get(int inboxType, Map<String, MessageBody> extras, boolean isImmediately) {
        if (extras == null || extras.isEmpty()) {
            return;
        }
        new GetConversationInfoListHandler(inboxType).request(extras, isImmediately);
    }

    private void request(Map<String, MessageBody> extras, boolean initFetch) {
        mInitFetch = initFetch;
        GetConversationInfoListV2RequestBody.Builder builder = new GetConversationInfoListV2RequestBody.Builder();
        List<GetConversationInfoV2RequestBody> list = new ArrayList<>();
        // Only the map's values are read, so two values for the same conversation produce two list
        // entries.
        for (MessageBody body : extras.values()) {
            mConversationIds.add(body.conversation_id);
            list.add(new GetConversationInfoV2RequestBody.Builder()
                    .conversation_id(body.conversation_id)
                    .conversation_short_id(body.conversation_short_id)
                    .conversation_type(body.conversation_type)
                    .build());
        }
        // The mark is set before sending, so it stays in place for as long as the request is
        // pending.
        if (initFetch) {
            WaitChecker.addInitFetchingConversations(mInboxType, mConversationIds);
        }
        sendRequest(mInboxType, new RequestBody.Builder().get_conversation_info_list_v2_body(builder.conversation_info_list(list).build()).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_conversation_info_list_v2_body != null;
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable doneCall) {
        final boolean success = item.isSuccess() && isSuccess(item);
        final List<ConversationInfoV2> infos = success ? item.getResponse().body.get_conversation_info_list_v2_body.conversation_info_list
                : new ArrayList<ConversationInfoV2>();
        Task.execute(new ITaskRunnable<List<Conversation>>() {
            @Override
            public List<Conversation> onRun() {
                List<Conversation> result = new ArrayList<>();
                for (ConversationInfoV2 info : infos) {
                    android.util.Pair<Conversation, com.bytedance.im.core.proto.ConversationCoreInfo> saved =
                            GetConversationInfoHandler.saveSingleConversation(mInboxType, System.currentTimeMillis(), info);
                    if (saved != null) {
                        result.add(saved.first);
                    }
                }
                return result;
            }
        }, new ITaskCallback<List<Conversation>>() {
            @Override
            public void onCallback(List<Conversation> conversations) {
                if (!success) {
                    IMLog.e("GetConversationInfoListHandler failed, code:" + item.getCode());
                }
                for (Conversation conversation : conversations) {
                    ConversationListModel.inst().onUpdateConversation(conversation, 4);
                }
                if (mInitFetch) {
                    WaitChecker.removeInitFetchingConversations(mInboxType, mConversationIds);
                }
                // Runs on success and failure alike, with argument 1.
                WaitChecker.unflagGlobalPulling(mInboxType, 1);
                callbackResult(conversations);
                doneCall.run();
                IMMonitor.wrapMonitor(item, success).putParam("count", conversations.size()).monitor();
            }
        });
    }
}
