package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.model.Conversation;

/**
 * Fetches one conversation's info without storing it, for a conversation this user only looks at.
 */
public class GetConversationInfoNoSavaDbHandler extends GetConversationInfoHandler {

    public GetConversationInfoNoSavaDbHandler(IRequestListener<Conversation> listener) {
        super(listener);
    }

    @Override
    protected boolean saveToDb() {
        return false;
    }

    /** The request is sent once; retryCount asks for no more tries. */
    public void get(int inboxType, String conversationId, long shortId, int conversationType, long requestTime,
                    int retryCount, boolean notify) {
        get(inboxType, conversationId, shortId, conversationType, requestTime, notify);
    }
}
