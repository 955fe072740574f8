/*
 * Callback base for account requests whose response is an ApiDataResponse wrapping a
 * OneLoginResult.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AccountResponseCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.onelogin.model.OneLoginResult;

public abstract class OneLoginTaskBase extends AccountResponseCallback<ApiDataResponse<OneLoginResult>, OneLoginResult> {
}
