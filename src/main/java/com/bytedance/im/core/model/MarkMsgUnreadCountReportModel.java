package com.bytedance.im.core.model;

/**
 * The outcome of reporting the read position of marked messages.
 */
public class MarkMsgUnreadCountReportModel {

    public String conversationId;
    public long unreadCount;
}
