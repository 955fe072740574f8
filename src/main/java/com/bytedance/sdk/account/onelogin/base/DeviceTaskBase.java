/*
 * Callback base typed to ApiUserResponse, the response type DeviceOneLoginApi builds.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.model.ApiUserResponse;

public abstract class DeviceTaskBase extends AbstractAccountCallback<ApiUserResponse> {
}
