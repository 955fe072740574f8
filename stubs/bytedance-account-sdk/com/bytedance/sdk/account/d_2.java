package com.bytedance.sdk.account;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the callback of one account API
 * call; b(response) on success, a(response, code) on failure.
 */
public abstract class d_2<T extends com.bytedance.sdk.account.api.model.b_2> {
    public abstract void b(T response);

    public abstract void a(T response, int code);
}
