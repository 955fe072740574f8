/*
 * Callback base for account requests whose response is an ApiDataResponse wrapping a
 * SessionResult.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AccountResponseCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.onelogin.model.SessionResult;

public abstract class LogoutTaskBase extends AccountResponseCallback<ApiDataResponse<SessionResult>, SessionResult> {
}
