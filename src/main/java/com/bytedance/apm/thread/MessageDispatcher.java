/*
 * Wraps a HandlerThread so callers can post and schedule messages before its Looper exists. Until
 * onLooperPrepared creates the handler, sendMessageAtTime buffers each message with its absolute
 * uptime in delayedMessages. The thread then posts a FlushTask, which hands front-queued messages
 * and then the buffered ones to the handler. The shared lock makes the null check and the
 * buffering atomic against handler creation, so once the handler exists nothing new is buffered. A
 * throwable escaping a message is reported and the loop restarts.
 */
package com.bytedance.apm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.apm.ExceptionMonitor;
import com.bytedance.apm.util.CollectionUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Dispatch message by handler.
 */

public class MessageDispatcher {

    /**
     * Matches a message whose callback equals the runnable; a null runnable matches a null message
     * or one without a callback.
     */
    static final CollectionUtils.Matcher<Message, Runnable> messageMatcher = new CollectionUtils.Matcher<Message, Runnable>() {
        @Override
        public boolean match(Message message, Runnable runnable) {
            if (runnable == null) {
                return  !(message != null && message.getCallback() != null);
            }
            return !(message == null || !runnable.equals(message.getCallback()));
        }
    };
    /**
     * Same rule as messageMatcher, applied to the message held by a buffered DelayedMessage.
     */
    static final CollectionUtils.Matcher<DelayedMessage, Runnable> runnableMatcher = new CollectionUtils.Matcher<DelayedMessage, Runnable>() {
        @Override
        public boolean match(DelayedMessage delayedMessage, Runnable runnable) {
            if (runnable == null) {
                return  !(delayedMessage != null && delayedMessage.message != null && delayedMessage.message.getCallback() != null);
            }

            return !(delayedMessage == null || delayedMessage.message == null || !runnable.equals(delayedMessage.message.getCallback()));
        }
    };

    private final HandlerThread thread;

    private final Queue<DelayedMessage> delayedMessages = new ConcurrentLinkedQueue<>();
    private final Queue<Message> frontMessages = new ConcurrentLinkedQueue<>();

    /**
     * Null until the looper thread is prepared; volatile so other threads see it set without
     * taking the lock.
     */
    private volatile Handler handler;

    private long sequence = 0;

    private final Object lock = new Object();

    public boolean isReady() {
        return handler != null;
    }

    public void start() {
        thread.start();
    }

    public Message obtainMessage(Runnable task) {
        return Message.obtain(handler, task);
    }

    public final boolean post(Runnable task) {
        Message msg = obtainMessage(task);
        return sendMessageDelayed(msg, 0);
    }

    public final void removeCallbacks(Runnable task) {
        // Skips the scans once both buffers are drained, the usual case after the flush.
        if (!delayedMessages.isEmpty() || !frontMessages.isEmpty()) {
            CollectionUtils.removeMatching(delayedMessages, task, runnableMatcher);
            CollectionUtils.removeMatching(frontMessages, task, messageMatcher);
        }

        // Also removes copies already handed to the handler, since flushing moves messages out of
        // the buffers.
        if (handler != null) {
            handler.removeCallbacks(task);
        }

    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // Negative delays are clamped, so a delay of -50 at uptime 1000 targets 1000.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        long now = SystemClock.uptimeMillis();
        return sendMessageAtTime(msg, now + delayMillis);
    }

    /**
     * The buffered copy keeps the absolute time, so a message sent at uptime 1000 with delay 500
     * still targets 1500 after the flush, or runs at once if the flush comes later.
     */
    public final boolean sendMessageAtTime(Message msg, long timeMs) {
        // The unlocked test is the fast path; the locked recheck stops a message being buffered
        // after the looper thread has set the handler.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    delayedMessages.add(new DelayedMessage(msg, timeMs));
                    return true;
                }
            }
        }

        return handler.sendMessageAtTime(msg, timeMs);
    }

    public final boolean postDelayed(Runnable task, long delay) {
        Message msg = obtainMessage(task);
        return sendMessageDelayed(msg, delay);
    }


    public MessageDispatcher(String threadName) {
        thread = new LooperThread(threadName);
    }

    /**
     * A message waiting for the handler, with its absolute uptime target.
     */
    static class DelayedMessage {
        Message message;
        long time;

        DelayedMessage(Message msg, long time) {
            message = msg;
            this.time = time;
        }

    }

    /**
     * Prior consume front messages, then the delayed ones.
     */
    class FlushTask implements Runnable {

        @Override
        public void run() {
            flushFront();
            flushDelayed();
        }

        void flushDelayed() {
            // Polls one message per lock hold; the handler check passes here since this task runs
            // on that handler.
            while (!delayedMessages.isEmpty()) {
                synchronized (lock) {
                    DelayedMessage m = delayedMessages.poll();
                    if (handler != null) {
                        handler.sendMessageAtTime(m.message, m.time);
                    }
                }

            }
        }

        /**
         * These go ahead of everything pending in the looper queue, which is why they are flushed
         * before the delayed ones.
         */
        void flushFront() {
            while (!frontMessages.isEmpty()) {
                synchronized (lock) {
                    if (handler != null) {
                        handler.sendMessageAtFrontOfQueue(frontMessages.poll());
                    }
                }

            }
        }
    }

    class LooperThread extends HandlerThread {

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // A concurrent sender either buffers before this point, to be flushed, or sees the
            // handler and sends directly.
            synchronized (lock) {
                handler = new Handler();
            }
            // Runs once Looper.loop starts, after every message buffered so far.
            handler.post(new FlushTask());
            // If a message throws, the throwable is reported and the same looper loop resumes, so
            // the thread keeps serving messages.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    ExceptionMonitor.getInstance().report(e, "apm_error");
                }
            }
        }

        LooperThread(String name) {
            super(name);
        }
    }
}
