/*
 * Reuses the group-list paging with inbox type 0 for the group queries. The request sets only the
 * cursor and the favorite flag, on the inbox passed to getFavorite, and the answer is stored and
 * paged as in the parent.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.GetUserConversationListRequestBody;

import java.util.List;

/**
 * Pages through the conversations this user marked favorite.
 */
final class GetFavoriteConversationInfoListHandler extends GetGroupConversationListHandler {

    GetFavoriteConversationInfoListHandler(IPageRequestListener<List<Conversation>> listener) {
        super(listener, 0);
    }

    void getFavorite(int inboxType, long cursor) {
        request(inboxType, new GetUserConversationListRequestBody.Builder().cursor(cursor).favorite(true).build());
    }
}
