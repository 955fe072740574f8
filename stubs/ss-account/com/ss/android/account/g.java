package com.ss.android.account;

import com.bytedance.sdk.account.api.model.f;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the callback of a bind with a
 * platform's code; a(response) on success, b(response) on failure, and a(response, tip, confirm,
 * token) when the platform's account is bound elsewhere and the bind waits for the user's
 * confirmation.
 */
public interface g {
    void a(f response);

    void b(f response);

    void a(f response, String errorTip, String confirmTop, String authToken);
}
