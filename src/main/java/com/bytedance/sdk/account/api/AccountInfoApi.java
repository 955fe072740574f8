/*
 * Declares two request overloads that fetch account data and report an AccountInfoResponse through
 * the handler.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.api.response.AccountInfoResponse;

import java.util.Map;

public interface AccountInfoApi {

    void request(String url, Map<String, String> params, ApiResponseHandler<AccountInfoResponse> callback);

    /**
     * Keeps query and body parameters apart, with a flag for encrypting the body.
     */
    void request(String apiUrl, Map<String, String> getParams,
                 Map<String, String> postParams, boolean postEncryption,
                 ApiResponseHandler<AccountInfoResponse> handler);
}
