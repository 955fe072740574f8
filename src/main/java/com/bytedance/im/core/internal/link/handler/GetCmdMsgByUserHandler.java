/*
 * Pulls command messages for one inbox, starting from the command index kept in SPUtils; paging
 * and message handling come from GetRecentMsgHandler. This class overrides which body is sent and
 * read, how the index moves on, and what ends a pull. WaitChecker's pulling flag for the inbox is
 * set in pull and cleared in done, so a second pull for the same inbox is dropped while one is
 * running.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.proto.GetCmdMessagesRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessagesPerUserResponseBody;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Pulls the inbox's command messages newer than its command index (the recent link's other half).
 */
final class GetCmdMsgByUserHandler extends GetRecentMsgHandler {

    GetCmdMsgByUserHandler(int inboxType) {
        super(IMCMD.GET_CMD_MESSAGES.getValue(), inboxType, null);
    }

    @Override
    void pull(int reason) {
        if (WaitChecker.hasPullingCmdMsg(mInboxType)) {
            return;
        }
        WaitChecker.addPullingCmdMsg(mInboxType);
        GetCmdMessagesRequestBody body = new GetCmdMessagesRequestBody.Builder().cmd_index(SPUtils.get().getCmdIndex(mInboxType)).build();
        sendRequest(mInboxType, new RequestBody.Builder().get_cmd_messages_body(body).build(), null, reason);
    }

    @Override
    protected MessagesPerUserResponseBody page(RequestItem item) {
        return item.getResponse().body.get_cmd_messages_body;
    }

    @Override
    protected void advance(MessagesPerUserResponseBody body) {
        // A missing next index leaves the stored one unchanged, so the next pull asks from the
        // same point again.
        if (body.next_cmd_index != null) {
            SPUtils.get().setCmdIndex(mInboxType, body.next_cmd_index);
        }
    }

    @Override
    protected void done() {
        WaitChecker.removePullingCmdMsg(mInboxType);
    }
}
