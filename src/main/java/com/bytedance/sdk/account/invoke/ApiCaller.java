/*
 * A generic entry that invokes an API by URL, method and key name, returning an untyped Object.
 */
package com.bytedance.sdk.account.invoke;

import android.content.Context;

public interface ApiCaller {
    Object call(Context context, String apiUrl, String method, String keyName, Object... params);
}
