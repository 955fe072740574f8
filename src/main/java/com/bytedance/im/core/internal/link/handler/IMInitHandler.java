package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.ConversationListModel;

/**
 * Starts an inbox: its stored conversations are loaded, then everything the server has after the
 * inbox's cursor is pulled (pull reason 0, the init pull).
 */
final class IMInitHandler {

    private final int mInboxType;

    IMInitHandler(int inboxType) {
        mInboxType = inboxType;
    }

    void init() {
        init(false);
    }

    void init(boolean isRetry) {
        IMClient.inst().getBridge().onIMInitResult(isRetry ? 1 : 0, 0);
        ConversationListModel.inst().loadConversationList(mInboxType);
        IMHandlerCenter.inst().getMessageByLinkMode(mInboxType, 0);
    }
}
