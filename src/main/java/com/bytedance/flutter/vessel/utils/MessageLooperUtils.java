/*
 * Measures how long the main thread's message queue has been backed up by reading the head message
 * through reflection. getMainMessageQueue resolves and caches the main MessageQueue,
 * getMessageObject reads its private mMessages head, and getPendingMessagesDelay subtracts that
 * message's due time from the caller's clock. The reflected Field is cached in a static field
 * after the first successful lookup.
 */
package com.bytedance.flutter.vessel.utils;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;

/**
 * 反射的方式获取主线程MessageQueue，兼容Android M以前的反射方式。
 */
public class MessageLooperUtils {

    private static MessageQueue mMainQueue = null;

    private static Field mMessagesField = null;
    private static Field mNextMessageField = null;

    /**
     * 获取主线程的MessageQueue
     */
    public static MessageQueue getMainMessageQueue() {
        // A failed pre-M reflection leaves mMainQueue null, so resolution is retried on the next
        // call.
        if (mMainQueue == null) {
            if (Looper.getMainLooper() == null) {
                return null;
            }

            Looper mainLooper = Looper.getMainLooper();
            // On the main thread its own queue is returned directly, without needing API 23 or
            // reflection.
            if (mainLooper == Looper.myLooper()) {
                mMainQueue = Looper.myQueue();
                return mMainQueue;
            }

            if (Build.VERSION.SDK_INT >= 23) {
                mMainQueue = mainLooper.getQueue();
            } else {
                try {
                    Field field = mainLooper.getClass().getDeclaredField("mQueue");
                    field.setAccessible(true);
                    mMainQueue = (MessageQueue) field.get(mainLooper);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        return mMainQueue;
    }

    /**
     * 获取主线程堵塞的时长
     */
    public static long getPendingMessagesDelay(long nowInMs) {
        // A null queue, an empty queue or any reflection failure all report zero delay.
        MessageQueue mainQueue = getMainMessageQueue();
        if (mainQueue == null) {
            return 0;
        }

        try {
            Message message = getMessageObject(mainQueue);
            if (message == null) {
                return 0;
            }

            // getWhen is on the uptimeMillis clock, so nowInMs must come from
            // SystemClock.uptimeMillis. For example, now 1500 and a head message due at 1200 give
            // 300 ms of backlog; a head message due in the future gives a negative value.
            long when = message.getWhen();

            return (nowInMs - when);

        } catch (Throwable e) {
            // 捕获可能的异常，反射失败这里就不反射了，不影响正常逻辑
            return 0;
        }
    }

    private static Message getMessageObject(MessageQueue messageQueue) {
        // The first call looks up and caches the field before reading it; if the lookup fails, the
        // field stays null and the lookup is retried on the next call.
        if (mMessagesField == null) {
            try {
                Field field = Class.forName("android.os.MessageQueue").getDeclaredField("mMessages");
                field.setAccessible(true);
                mMessagesField = field;
                return (Message) mMessagesField.get(messageQueue);
            } catch (Exception e) {
                // ignore
            }

            return null;
        }

        try {
            return (Message) mMessagesField.get(messageQueue);
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    private static Message getNextMessage(Message message) {
        if (mNextMessageField == null) {
            try {
                Field field = Class.forName("android.os.Message").getDeclaredField("next");
                field.setAccessible(true);
                mNextMessageField = field;
                return (Message) mNextMessageField.get(message);
            } catch (Exception e) {
                // ignore
            }

            return null;
        }

        try {
            return (Message) mNextMessageField.get(message);
        } catch (Exception e) {
            // ignore
        }

        return null;
    }
}
