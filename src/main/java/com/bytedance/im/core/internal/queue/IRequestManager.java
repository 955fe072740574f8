package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.internal.queue.wrapper.RequestManagerIdentification;
import com.bytedance.im.core.proto.Response;

/**
 * Holds the requests it sent until their responses come.
 */
public interface IRequestManager {

    void send(RequestItem item);

    /** Completes the pending request that the response answers; false if none is pending. */
    boolean receive(Response response);

    /** Fails the pending request with this sequence id; false if none is pending. */
    boolean fail(long seqId, int code, String errorMsg);

    /** A fixed tag of this manager, or null. */
    RequestManagerIdentification getIdentification();
}
