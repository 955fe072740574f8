/*
 * Keeps pending requests in a concurrent map keyed by sequence id. `send` records the item and
 * then passes it to the queue manager to transmit. `receive` and `fail` remove the item and finish
 * it through `onDone`. The removal is atomic, so if a response and a failure race, only one of
 * them finishes the item. Subclasses change the finishing step by overriding `onDone`.
 */
package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.internal.queue.wrapper.RequestManagerIdentification;
import com.bytedance.im.core.proto.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends every request at once; any number may wait for their responses together.
 */
public class ParallelRequestManager implements IRequestManager {

    protected final Map<Long, RequestItem> mPending = new ConcurrentHashMap<>();

    @Override
    public void send(RequestItem item) {
        // Put before transmitting, so a response that arrives at once still finds its item.
        mPending.put(item.getSeqId(), item);
        IMRequestQueueManager.inst().transmit(item);
    }

    @Override
    public boolean receive(Response response) {
        // A response without a sequence id matches nothing and is reported as not pending.
        RequestItem item = response.sequence_id == null ? null : mPending.remove(response.sequence_id);
        if (item == null) {
            return false;
        }
        item.setResponse(response);
        onDone(item);
        return true;
    }

    @Override
    public boolean fail(long seqId, int code, String errorMsg) {
        RequestItem item = mPending.remove(seqId);
        if (item == null) {
            return false;
        }
        item.setError(code, errorMsg);
        onDone(item);
        return true;
    }

    /** Hands the finished request to its handler. */
    protected void onDone(RequestItem item) {
        IMRequestQueueManager.inst().dispatch(item);
    }

    @Override
    public RequestManagerIdentification getIdentification() {
        return null;
    }
}
