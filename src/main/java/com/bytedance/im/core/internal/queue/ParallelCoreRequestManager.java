package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.internal.queue.wrapper.RequestManagerIdentification;

/**
 * The parallel manager of the commands set as core, kept apart from the others.
 */
public class ParallelCoreRequestManager extends ParallelRequestManager {

    @Override
    public RequestManagerIdentification getIdentification() {
        return RequestManagerIdentification.CORE_PARALLEL;
    }
}
