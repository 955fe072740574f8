package com.bytedance.sdk.account.api.a;

import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.api.model.b_2;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the callback of the older
 * generation of its API (the change-phone screens'): a success goes to b (which hands it to a),
 * a failure to a(response, error code).
 */
public abstract class a_2<T extends b_2> extends ApiResponseHandler<T> {
    public abstract void a(T response);

    public void a(T response, int errorCode) {
    }

    @SuppressWarnings("unchecked")
    public void b(b_2 response) {
        a((T) response);
    }

    @Override
    public void onResult(T response) {
        response.c = response.success;
        response.e = response.errorCode;
        response.g = response.errorMessage;
        if (response.success) {
            b(response);
        } else {
            a(response, response.errorCode);
        }
    }
}
