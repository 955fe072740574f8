/*
 * Callback base for account requests whose response is an ApiDataResponse wrapping a TicketResult.
 */
package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.AccountResponseCallback;
import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.onelogin.model.TicketResult;

public abstract class RefreshTaskBase extends AccountResponseCallback<ApiDataResponse<TicketResult>, TicketResult> {
}
