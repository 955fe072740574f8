package com.bytedance.im.core.internal.queue;

/**
 * Per-request result, told after the handler has processed the response.
 */
public interface RequestCallback {

    void onSuccess(RequestItem item);

    void onFailure(RequestItem item);
}
