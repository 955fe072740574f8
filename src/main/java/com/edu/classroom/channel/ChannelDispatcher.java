/*
 * Filters incoming classroom messages to the current room and recipient, queues them by priority,
 * and delivers them one at a time to a MessageReceiver on a dedicated background thread. enqueue
 * stamps each accepted message with an increasing sequence number, adds it to a priority queue and
 * posts a wake-up to the handler. Each wake-up removes the head message and reports it to
 * MessageMonitor. It then passes the message to the receiver unless a type check stops it, and
 * posts another wake-up while messages remain.
 */
package com.edu.classroom.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.p;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.channel.message.monitor.MessageMonitor;
import com.edu.classroom.channel.message.receiver.MessageReceiver;

import edu.drariza.channel.ChannelMessage;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class ChannelDispatcher {
    private static final String TAG = ChannelDispatcher.class.getSimpleName();

    /**
     * Source of the enqueue stamps. incrementAndGet gives each message a unique, rising value even
     * with concurrent callers, so two queued messages never tie on both priority and stamp.
     */
    private AtomicLong sequence = new AtomicLong();
    private BlockingQueue<ClassroomMessage> queue = new PriorityBlockingQueue<>(100, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareMessages((ClassroomMessage) o1, (ClassroomMessage) o2);
        }

        // Higher priority first, then earlier enqueue order.
        public int compareMessages(ClassroomMessage x, ClassroomMessage y) {
            // For example, priorities 5 and 3 put the 5 first. Two messages of priority 3 stamped
            // 7 and 9 come out 7, then 9.
            if (x.getPriority() > y.getPriority()) return -1;
            if (x.getPriority() < y.getPriority()) return 1;
            if (x.getMsgInQueueStamp() < y.getMsgInQueueStamp()) return -1;
            return 1;
        }
    });

    private MessageReceiver listener;

    private void dispatchNext() {
        ClassroomMessage classroomMessage = this.queue.poll();
        if (classroomMessage == null) {
            return;
        }

        MessageMonitor.reportMessage(classroomMessage);
        // When this check on the message type returns true, the message has already been reported
        // but is not delivered.
        if (p.a(classroomMessage.getMsgType())) {
            return;
        }

        this.listener.onRouterMessage(classroomMessage);
    }

    private void scheduleDispatch() {
        // enqueue posts one wake-up per message and each dispatch posts another, so spare wake-ups
        // can pile up. One that finds the queue empty makes dispatchNext return without doing
        // anything.
        if (this.queue.size() > 0) {
            Logger.d(TAG, "to de dispatched size: " + this.queue.size());
            this.handler.sendEmptyMessage(1024);
        }
    }

    private final HandlerThread handlerThread;
    private final Handler handler;

    public void enqueue(ClassroomMessage classroomMessage) {
        if (classroomMessage == null) {
            return;
        }
        if (!isTargeted(classroomMessage)) {
            return;
        }
        classroomMessage.setMsgInQueueStamp(this.sequence.incrementAndGet());
        this.queue.add(classroomMessage);
        scheduleDispatch();
    }

    public ChannelDispatcher(MessageReceiver listener) {
        this.listener = listener;
        // The thread is started before the Handler is created, because the Handler needs its
        // looper. As a result the receiver is called on this thread, not on the thread that called
        // enqueue.
        this.handlerThread = new HandlerThread(ChannelDispatcher.class.getSimpleName());
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1024) {
                    ChannelDispatcher.this.dispatchNext();
                    ChannelDispatcher.this.scheduleDispatch();
                }
            }
        };
    }

    private boolean isTargeted(ClassroomMessage msg) {

        // The room id, converted to a string, must equal the config's app id. A null room id
        // becomes the string "null".
        if (!String.valueOf(msg.getRoomId()).equals(ClassroomConfig2.getInstance().getAppId())) {
            return false;
        }

        // A user-targeted message passes only if its tags contain the current user id. A
        // device-targeted one passes only if its other tags contain the device id. Any other push
        // type passes.
        if (msg.getPushType() == ChannelMessage.PushType.PushByUserId) {
            if (msg.getTags() != null && msg.getTags().contains(ClassroomConfig2.getInstance().getAccountInfo().getUserId().invoke())) {
                return true;
            }
        } else if (msg.getPushType() == ChannelMessage.PushType.PushByDeviceId) {
            if (msg.getOtherTags() != null && msg.getOtherTags().contains(ClassroomConfig2.getInstance().getAppProperty().getDeviceId().invoke())) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

}
