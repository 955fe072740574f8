/*
 * Changes only three hooks of LoadHistoryHandler; requesting, saving, filtering and the listener
 * callback stay with the base class.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageDirection;

import java.util.List;

/**
 * Pulls the page of a conversation's messages newer than the newest one stored (onLoadNewer).
 */
final class LoadNewerHandler extends LoadHistoryHandler {

    @Override
    protected MessageDirection direction() {
        return MessageDirection.NEWER;
    }

    @Override
    protected long anchor(String conversationId) {
        // The newest stored index, so the page starts right after what is already here.
        return IMMsgDao.getMaxIndex(conversationId);
    }

    @Override
    protected void notifyLoaded(String conversationId, List<Message> messages) {
        ObserverUtils.inst().onLoadNewer(conversationId, messages);
    }
}
