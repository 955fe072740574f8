/*
 * Fixes the callback's response type to DataResponse for the data requests.
 */
package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.AbstractAccountCallback;
import com.bytedance.sdk.account.api.response.DataResponse;

public abstract class DataCallback extends AbstractAccountCallback<DataResponse> {
}
