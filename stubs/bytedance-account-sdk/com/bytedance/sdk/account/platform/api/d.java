package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.a.h;
import com.bytedance.sdk.account.platform.a_2;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): the Douyin
 * authorisation API. a(...) sends the request and tells whether it could be sent.
 */
public interface d {
    boolean a(Activity activity, h request, a_2 callback);
}
