package com.bytedance.crash.looper;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;

/**
 * Stand-in for part of the maker's crash SDK (npth): walks the main looper's queue through the
 * framework's private fields; null where they can't be read.
 */
class MessageQueueAccessor {
    private static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }

    private final Field messages = field(MessageQueue.class, "mMessages");
    private final Field next = field(Message.class, "next");

    MessageQueue getMessageQueue() {
        Looper looper = Looper.getMainLooper();
        return looper == null ? null : looper.getQueue();
    }

    private static Message read(Field field, Object owner) {
        try {
            return field == null ? null : (Message) field.get(owner);
        } catch (Exception e) {
            return null;
        }
    }

    Message getFirstMessage(MessageQueue queue) {
        return read(messages, queue);
    }

    Message getNextMessage(Message message) {
        return read(next, message);
    }
}
