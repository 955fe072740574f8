package com.bytedance.im.core.model;

/**
 * The outcome of storing one received message.
 */
public class SaveMsgResult {

    public Message message;
    /** True when the store did not have the message before. */
    public boolean isNew;
    public boolean success;

    public SaveMsgResult(Message message, boolean isNew, boolean success) {
        this.message = message;
        this.isNew = isNew;
        this.success = success;
    }
}
