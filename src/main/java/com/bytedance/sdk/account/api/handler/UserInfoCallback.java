/*
 * Fixes the callback's response type to UserInfoResponse for user info requests.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.UserInfoResponse;

public abstract class UserInfoCallback extends AbstractAccountCallback<UserInfoResponse> {
}
