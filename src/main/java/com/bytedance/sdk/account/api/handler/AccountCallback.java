/*
 * Fixes the callback's response type to AccountResponse for callers of the matching request.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.AccountResponse;

public abstract class AccountCallback extends AbstractAccountCallback<AccountResponse> {
}
