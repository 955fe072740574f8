package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.MarkMsgUnreadCountReportModel;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MarkMsgUnreadCountReportRequestBody;
import com.bytedance.im.core.proto.MarkMsgUnreadCountReportResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.Map;

/**
 * Tells the server how far this user has read a conversation's marked messages (the highest read
 * index of the map); the answer is the unread count left.
 */
final class MarkMsgUnreadCountReportHandler extends IMBaseHandler<MarkMsgUnreadCountReportModel> {

    MarkMsgUnreadCountReportHandler(IRequestListener<MarkMsgUnreadCountReportModel> listener) {
        super(IMCMD.MARK_MSG_UNREAD_COUNT_REPORT.getValue(), listener);
    }

    void markMsgUnreadCountReport(String conversationId, long uid, int inboxType, long minIndex, Map<Long, Long> readIndexMap) {
        long readIndex = 0;
        if (readIndexMap != null) {
            for (Long index : readIndexMap.values()) {
                readIndex = Math.max(readIndex, index == null ? 0 : index);
            }
        }
        MarkMsgUnreadCountReportRequestBody body = new MarkMsgUnreadCountReportRequestBody.Builder()
                .conversation_id(conversationId)
                .read_index(readIndex)
                .min_index(minIndex)
                .build();
        sendRequest(inboxType, new RequestBody.Builder().mark_msg_unread_count_report_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.mark_msg_unread_count_report_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            MarkMsgUnreadCountReportResponseBody body = item.getResponse().body.mark_msg_unread_count_report_body;
            MarkMsgUnreadCountReportModel model = new MarkMsgUnreadCountReportModel();
            model.conversationId = body.conversation_id;
            model.unreadCount = body.unread_count != null ? body.unread_count : 0;
            callbackResult(model, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
