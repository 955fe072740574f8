package com.bytedance.im.core.model;

/**
 * The outcome of marking (or unmarking) messages of a conversation.
 */
public class MarkMessageModel {

    public String conversationId;
    public long markCount;
    public long operateTime;
}
