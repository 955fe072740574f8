package com.bytedance.im.core.client.callback;

import com.bytedance.im.core.model.IMError;

/**
 * A listener that is also told the request's status on success.
 */
public interface IRequestListener2<T> extends IRequestListener<T> {

    void onSuccessWithInfo(T result, IMError info);
}
