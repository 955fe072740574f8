package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.AuthCallback;
import com.bytedance.sdk.account.platform.core.LoginRequest;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): a platform's
 * authorisation API; authorize sends the request and tells whether it could be sent.
 */
public interface AuthorizeApi {
    boolean authorize(Activity activity, LoginRequest request, AuthCallback callback);
}
