/*
 * Fixes the callback's response type to StatusResponse for the status request.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.StatusResponse;

public abstract class StatusCallback extends AbstractAccountCallback<StatusResponse> {
}
