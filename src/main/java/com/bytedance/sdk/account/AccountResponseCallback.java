/*
 * Adapts AbstractAccountCallback to typed data responses. Each override casts the raw ApiResponse2
 * to T and delegates, so success reaches onSuccess and code failures reach onError. Retry and
 * message decisions come from the response's data object.
 */
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.model.ApiDataResponse;
import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.onelogin.model.RequestResult;

public abstract class AccountResponseCallback<T extends ApiDataResponse<K>, K extends RequestResult> extends AbstractAccountCallback {

    @Override
    public void onApiSuccess(ApiResponse2 response) {
        // Only the cast to ApiDataResponse is checked at run time; the cast to T is erased. Every
        // override below repeats this pattern.
        this.onSuccess((T) (ApiDataResponse) response);
    }

    @Override
    public boolean shouldRetry(ApiResponse2 response) {
        return this.shouldRetryResult((T) (ApiDataResponse) response);
    }

    @Override
    public boolean hasErrorMessage(ApiResponse2 response) {
        return this.hasResultErrorMessage((T) (ApiDataResponse) response);
    }

    @Override
    public String getErrorMessage(ApiResponse2 response) {
        return this.getResultErrorMessage((T) (ApiDataResponse) response);
    }

    public final boolean shouldRetryResult(T response) {
        // A null response or null data counts as no retry, so such failures take the
        // onFailWithCode path and end in onError.
        return response == null || response.data == null ? false : response.data.needRetry();
    }

    public final boolean hasResultErrorMessage(T response) {
        return response == null || response.data == null ? false : response.data.hasErrorMessage();
    }

    public final String getResultErrorMessage(T response) {
        // With null response or data this returns null, though it is only reached when
        // hasResultErrorMessage returned true.
        return response == null || response.data == null ? null : response.data.errorMessage;
    }

    @Override
    public void onFailWithCode(ApiResponse2 response, int code) {
        this.onError((T) (ApiDataResponse) response, code);
    }

    public abstract void onSuccess(T response);

    public abstract void onError(T response, int code);
}
