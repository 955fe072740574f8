/*
 * Reports an inbox's read index to the server as a fire-and-forget request. report sends it with
 * no callback, and isSuccess treats transport success alone as success. handleResponse only runs
 * doneCall, so neither a listener nor local state hears of the outcome.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UnreadCountReportRequestBody;

/**
 * Tells the server how far this user has read the inbox as a whole, for its badge count.
 */
final class UnreadCountReportHandler extends IMBaseHandler<Boolean> {

    UnreadCountReportHandler() {
        super(IMCMD.UNREAD_COUNT_REPORT.getValue());
    }

    void report(int inboxType, long readIndex) {
        // The same inboxType both names the reported inbox and picks the inbox the request is sent
        // on.
        UnreadCountReportRequestBody body = new UnreadCountReportRequestBody.Builder().inbox_type(inboxType).read_index(readIndex).build();
        sendRequest(inboxType, new RequestBody.Builder().unread_count_report_body(body).build(), null);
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
