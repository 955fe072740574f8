package com.bytedance.sdk.account.d.a.a;

import com.bytedance.sdk.account.api.model.ApiResponseHandler;

/**
 * Stand-in for the maker's account SDK: the callback of an update of the user's info, a(response)
 * on success, a(response, errorCode) on failure.
 */
public abstract class a_2 extends ApiResponseHandler<c_2> {
    public abstract void a(c_2 response);

    public abstract void a(c_2 response, int errorCode);

    @Override
    public void onResult(c_2 result) {
        if (result.success) {
            a(result);
        } else {
            a(result, result.errorCode);
        }
    }
}
