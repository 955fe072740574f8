package com.bytedance.sdk.account.platform.core;

import android.os.Bundle;

/**
 * Stand-in for the account SDK's AuthListener (sign-in is not rebuilt): receives the outcome of a
 * platform or carrier authorisation, a bundle of results or an error.
 */
public interface AuthListener {
    void onSuccess(Bundle bundle);

    void onError(LoginErrorResponse errorResponse);
}
