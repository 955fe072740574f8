package com.bytedance.im.core.internal.queue;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Sends one request at a time: the next is sent only when the one before it has its response or
 * has failed, so the server sees them in the order they were given.
 */
public class SerialRequestManager extends ParallelRequestManager {

    private final Queue<RequestItem> mWaiting = new ArrayDeque<>();
    private RequestItem mInFlight;

    @Override
    public void send(RequestItem item) {
        synchronized (this) {
            if (mInFlight != null) {
                mWaiting.add(item);
                return;
            }
            mInFlight = item;
        }
        super.send(item);
    }

    @Override
    protected void onDone(RequestItem item) {
        super.onDone(item);
        RequestItem next;
        synchronized (this) {
            if (mInFlight != item) {
                return;
            }
            next = mWaiting.poll();
            mInFlight = next;
        }
        if (next != null) {
            super.send(next);
        }
    }
}
