/*
 * Callback base for account requests whose response is an ApiDataResponse wrapping a DeviceResult.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AccountResponseCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.onelogin.model.DeviceResult;

public abstract class AccountTaskBase extends AccountResponseCallback<ApiDataResponse<DeviceResult>, DeviceResult> {

}
