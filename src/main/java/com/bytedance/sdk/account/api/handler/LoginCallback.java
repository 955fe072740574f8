/*
 * Fixes the callback's response type to LoginResponse for the URL-only login request.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.LoginResponse;

public abstract class LoginCallback extends AbstractAccountCallback<LoginResponse> {

}
