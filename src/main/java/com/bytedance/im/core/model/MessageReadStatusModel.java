/*
 * Holds one message together with two lists of member ids, those who have read it and those who
 * have not; both lists start empty and callers fill them through the getters.
 */
package com.bytedance.im.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Which members have read one message and which have not.
 */
public class MessageReadStatusModel {

    private final Message message;
    private final List<Long> readMembers = new ArrayList<>();
    private final List<Long> unreadMembers = new ArrayList<>();

    public MessageReadStatusModel(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public List<Long> getReadMembers() {
        return readMembers;
    }

    public List<Long> getUnreadMembers() {
        return unreadMembers;
    }
}
