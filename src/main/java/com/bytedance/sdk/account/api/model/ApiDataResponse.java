/*
 * Wraps a RequestResult and copies its error code and title into the base response fields.
 */
package com.bytedance.sdk.account.api.model;

import com.bytedance.sdk.account.onelogin.model.RequestResult;

public class ApiDataResponse<T extends RequestResult> extends ApiResponse2 {
    public T data;

    public ApiDataResponse(boolean success, int type, T data) {
        super(success, type);

        this.data = data;
        // data is read here, so it must not be null.
        this.errorCode = data.errorCode;
        this.errorTitle = data.errorTitle;
    }
}
