package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of one conversation, newest first, each client id once.
 */
public class MessageSortedList extends ArrayList<Message> {

    /** Adds the messages, replacing those already held with the same client id, and sorts. */
    public void addList(List<Message> messages) {
        if (messages == null) {
            return;
        }
        for (Message message : messages) {
            int at = indexOfUuid(message.getUuid());
            if (at >= 0) {
                set(at, message);
            } else {
                add(message);
            }
        }
        Collections.sort(this);
    }

    /** Newer messages, added the same way. */
    public void appendList(List<Message> messages) {
        addList(messages);
    }

    private int indexOfUuid(String uuid) {
        for (int i = 0; i < size(); i++) {
            if (uuid != null && uuid.equals(get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }
}
