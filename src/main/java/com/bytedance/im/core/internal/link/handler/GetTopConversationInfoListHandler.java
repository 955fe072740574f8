/*
 * Asks the group conversation list handler for pages of stuck-on-top conversations; paging and the
 * reply go through that base class.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.GetUserConversationListRequestBody;

import java.util.List;

/**
 * Pages through the conversations this user stuck on top.
 */
final class GetTopConversationInfoListHandler extends GetGroupConversationListHandler {

    GetTopConversationInfoListHandler(IPageRequestListener<List<Conversation>> listener) {
        super(listener, 0);
    }

    void getTop(int inboxType, long cursor) {
        // The cursor from the previous page goes back in, and stick_on_top narrows the list.
        request(inboxType, new GetUserConversationListRequestBody.Builder().cursor(cursor).stick_on_top(true).build());
    }
}
