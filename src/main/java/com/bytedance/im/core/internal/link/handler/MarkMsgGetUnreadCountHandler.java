package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.MarkMsgGetUnreadCountModel;
import com.bytedance.im.core.proto.ConversationUnreadCount;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkMsgGetUnreadCountRequestBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks how many marked messages of each conversation (ids comma-separated) this user has not read.
 */
final class MarkMsgGetUnreadCountHandler extends IMBaseHandler<MarkMsgGetUnreadCountModel> {

    MarkMsgGetUnreadCountHandler(IRequestListener<MarkMsgGetUnreadCountModel> listener) {
        super(IMCMD.MARK_MSG_GET_UNREAD_COUNT.getValue(), listener);
    }

    void markMsgGetUnreadCount(String conversationIds, long uid, int inboxType, boolean isMuteRead, List<Long> shortIds) {
        List<String> ids = new ArrayList<>();
        for (String id : conversationIds == null ? new String[0] : conversationIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        sendRequest(inboxType, new RequestBody.Builder().mark_msg_get_unread_count_body(
                new MarkMsgGetUnreadCountRequestBody.Builder().conversation_ids(ids).build()).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.mark_msg_get_unread_count_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            Map<String, Long> counts = new HashMap<>();
            for (ConversationUnreadCount count : item.getResponse().body.mark_msg_get_unread_count_body.unread_counts) {
                counts.put(count.conversation_id, count.unread_count != null ? count.unread_count : 0);
            }
            MarkMsgGetUnreadCountModel model = new MarkMsgGetUnreadCountModel();
            model.unreadCount = counts;
            callbackResult(model, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
