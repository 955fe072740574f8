package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.api.model.d;
import com.bytedance.sdk.account.g.a.h;
import com.bytedance.sdk.account.onelogin.model.OneLoginResult;

/**
 * Stand-in for the maker's account SDK: the older generation's callback of a sent code, a
 * OneLoginTaskBase answering under its short names: a(response) on success, a(response, code) on
 * failure, the response's g the server's message.
 */
public abstract class f extends OneLoginTaskBase {
    public abstract void a(d<h> response);

    public abstract void a(d<h> response, int code);

    @Override
    public void onSuccess(ApiDataResponse<OneLoginResult> response) {
        a(made(response));
    }

    @Override
    public void onError(ApiDataResponse<OneLoginResult> response, int code) {
        a(made(response), code);
    }

    private static d<h> made(ApiDataResponse<OneLoginResult> response) {
        d<h> made = new d<>();
        if (response != null) {
            made.c = response.success;
            made.e = response.errorCode;
            made.g = response.errorMessage;
        }
        made.a = new h();
        return made;
    }
}
