/*
 * Pairs a result value with the AuthListener meant to receive it; the callback field stays
 * reassignable.
 */
package com.bytedance.sdk.account.platform.onekey;

import com.bytedance.sdk.account.platform.core.AuthListener;

public class OneKeyResult<T> {
    public AuthListener callback;

    public final T data;

    public OneKeyResult(AuthListener callback, T data) {
        this.callback = callback;
        this.data = data;
    }
}
