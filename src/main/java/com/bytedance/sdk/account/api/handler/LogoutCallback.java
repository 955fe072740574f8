/*
 * Fixes the callback's response type to LogoutResponse for the matching logout request.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.LogoutResponse;

public abstract class LogoutCallback extends AbstractAccountCallback<LogoutResponse> {
}
