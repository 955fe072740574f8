package com.bytedance.im.core.model;

import java.util.List;

/**
 * A page of marked messages.
 */
public class MarkMessageListModel {

    public List<Message> messageList;
    public boolean hasMore;
    public long nextCursor;
}
