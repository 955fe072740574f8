/*
 * Fixes the callback's response type to TokenResponse for the token request.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.TokenResponse;

public abstract class TokenCallback extends AbstractAccountCallback<TokenResponse> {
}
