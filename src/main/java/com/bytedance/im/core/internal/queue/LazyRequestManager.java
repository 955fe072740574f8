/*
 * Builds the wrapped request manager only when the first request is sent. `send` goes through
 * `get`, which asks the producer once under a lock. `receive`, `fail` and `getIdentification` only
 * forward to a manager that already exists, and otherwise answer false or null, so a response
 * never causes a manager to be built.
 */
package com.bytedance.im.core.internal.queue;

import com.bytedance.im.core.internal.queue.wrapper.RequestManagerIdentification;
import com.bytedance.im.core.proto.Response;

/**
 * Builds its manager on first use.
 */
public class LazyRequestManager implements IRequestManager {

    /**
     * Makes the manager.
     */
    public interface Producer {
        IRequestManager create();
    }

    private final Producer mProducer;
    /**
     * Volatile so that the unlocked check in `get` sees a manager fully built by another thread.
     */
    private volatile IRequestManager mManager;

    public LazyRequestManager(Producer producer) {
        mProducer = producer;
    }

    public boolean isInst() {
        return mManager != null;
    }

    private IRequestManager get() {
        if (mManager == null) {
            synchronized (this) {
                // Checked again under the lock, so two threads that both pass the first check call
                // `create` only once.
                if (mManager == null) {
                    mManager = mProducer.create();
                }
            }
        }
        return mManager;
    }

    @Override
    public void send(RequestItem item) {
        get().send(item);
    }

    @Override
    public boolean receive(Response response) {
        // With no manager yet, nothing was sent through this wrapper, so nothing can be pending.
        return isInst() && mManager.receive(response);
    }

    @Override
    public boolean fail(long seqId, int code, String errorMsg) {
        return isInst() && mManager.fail(seqId, code, errorMsg);
    }

    @Override
    public RequestManagerIdentification getIdentification() {
        return isInst() ? mManager.getIdentification() : null;
    }
}
