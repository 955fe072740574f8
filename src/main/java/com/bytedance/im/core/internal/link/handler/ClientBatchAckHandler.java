/*
 * Acknowledges a batch of received messages to the server in one request, with a report type
 * describing how they came. Both entry points call ack with unchanged arguments. ack keeps only
 * messages that have a server id. The handler has no listener, so handleResponse just finishes the
 * request.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.BatchClientAckRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MsgReportType;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server which messages arrived, by their server ids, with how they came.
 */
final class ClientBatchAckHandler extends IMBaseHandler<Boolean> {

    ClientBatchAckHandler() {
        super(IMCMD.BATCH_CLIENT_ACK.getValue());
    }

    void clientBatchAckByUser(List<Message> messages, Integer cmd, long startTime, String logId, Integer inboxType,
                              MsgReportType reportType) {
        ack(messages, cmd, startTime, logId, inboxType, reportType);
    }

    void clientBatchAckByLoadDB(List<Message> messages, Integer cmd, long startTime, String logId, Integer inboxType,
                                MsgReportType reportType) {
        ack(messages, cmd, startTime, logId, inboxType, reportType);
    }

    /**
     * messages must not be null, though it may hold null entries.
     */
    private void ack(List<Message> messages, Integer cmd, long startTime, String logId, Integer inboxType, MsgReportType reportType) {
        List<Long> ids = new ArrayList<>();
        for (Message message : messages) {
            // Null messages and ones without a positive server id are left out; for messages with
            // ids 0, 7 and 9 the request carries [7, 9].
            if (message != null && message.getMsgId() > 0) {
                ids.add(message.getMsgId());
            }
        }
        // If no id is left, no request is sent at all.
        if (ids.isEmpty()) {
            return;
        }
        BatchClientAckRequestBody body = new BatchClientAckRequestBody.Builder()
                .server_message_ids(ids)
                .cmd(cmd)
                .start_time_stamp(startTime)
                .log_id(logId)
                .report_type(reportType)
                .build();
        // A null inbox type falls back to inbox 0.
        sendRequest(inboxType != null ? inboxType : 0, new RequestBody.Builder().batch_client_ack_body(body).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.isSuccess();
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        doneCall.run();
    }
}
