/*
 * Callback base for account requests whose response is an ApiDataResponse wrapping a
 * UserInfoResult.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AccountResponseCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.onelogin.model.UserInfoResult;

public abstract class LoginTaskBase extends AccountResponseCallback<ApiDataResponse<UserInfoResult>, UserInfoResult> {
}
