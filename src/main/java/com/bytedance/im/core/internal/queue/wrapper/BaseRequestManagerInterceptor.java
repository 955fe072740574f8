/*
 * Holds a request manager fixed at construction and, by default, reports that manager's
 * identification as its own; subclasses supply the priority and the send and receive checks.
 */
package com.bytedance.im.core.internal.queue.wrapper;

import com.bytedance.im.core.internal.queue.IRequestManager;

public abstract class BaseRequestManagerInterceptor implements RequestManagerInterceptor {

    private final IRequestManager requestManager;

    @Override
    public IRequestManager getRequestManger() {
        return requestManager;
    }

    @Override
    public RequestManagerIdentification getIdentification() {
        return getRequestManger().getIdentification();
    }

    protected BaseRequestManagerInterceptor(IRequestManager requestManager) {
        this.requestManager = requestManager;
    }
}
