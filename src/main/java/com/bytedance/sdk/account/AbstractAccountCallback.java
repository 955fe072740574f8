/*
 * Sends each API response to exactly one callback: onApiSuccess when success is set, otherwise
 * onFailWithMessage or onFailWithCode. Subclasses steer failures through shouldRetry,
 * hasErrorMessage and getErrorMessage. Their defaults send every failure to onFailWithCode.
 */
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;

/**
 * 统一处理异常和错误码
 */
public abstract class AbstractAccountCallback<T extends ApiResponse2> extends ApiResponseHandler<T> {
    // 校验结果
    @Override
    public void onResult(T response) {
        // The response is read without a null check, so callers must pass a non-null response. Its
        // success flag alone picks the branch.
        if (response.success) {
            onApiSuccess(response);
        } else {
            // The message path runs only when shouldRetry and hasErrorMessage are both true. For
            // example, shouldRetry true with hasErrorMessage false still ends in onFailWithCode
            // with errorCode.
            if (shouldRetry(response)) {
                if (hasErrorMessage(response)) {
                    String errorMessage = getErrorMessage(response);
                    this.onFailWithMessage(response, errorMessage);
                } else {
                    this.onFailWithCode(response, response.errorCode);
                }
            } else {
                this.onFailWithCode(response, response.errorCode);
            }
        }

    }

    public abstract void onFailWithCode(T response, int code);

    /**
     * This is empty by default. A subclass that turns on the message path without overriding it
     * drops those failures with no callback.
     */
    public void onFailWithMessage(T response, String errorMessage) {
    }

    /**
     * 请求成功时回调
     *
     * @param response
     */
    public abstract void onApiSuccess(T response);

    /**
     * 失败时是否需要进一步判断 error message
     *
     * @param response
     * @return boolean
     */
    public boolean shouldRetry(T response) {
        return false;
    }

    /**
     * 失败时是否包含 error message
     *
     * @param response
     * @return boolean
     */
    public boolean hasErrorMessage(T response) {
        return false;
    }

    /**
     * 需要展示error message 时的文本信息
     *
     * @param response
     * @return String
     */
    public String getErrorMessage(T response) {
        return null;
    }

}
