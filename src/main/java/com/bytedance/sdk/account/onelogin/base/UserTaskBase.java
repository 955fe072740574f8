/*
 * Callback base typed to ApiTokenResponse; it adds no members of its own.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.model.ApiTokenResponse;

public abstract class UserTaskBase extends AbstractAccountCallback<ApiTokenResponse> {
}
