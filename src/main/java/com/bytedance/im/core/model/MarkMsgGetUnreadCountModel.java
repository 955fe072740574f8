package com.bytedance.im.core.model;

import java.util.Map;

/**
 * Unread counts of marked messages, by conversation.
 */
public class MarkMsgGetUnreadCountModel {

    public Map<String, Long> unreadCount;
}
