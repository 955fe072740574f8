package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.ApiUrls;
import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.data.LoginParams;
import com.bytedance.sdk.account.request.ApiRequest;
import com.bytedance.sdk.account.request.RequestContext;
import com.bytedance.sdk.account.user.AccountInfo;
import com.ss.android.account.AccountFeatureFlags;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): one call of the passport service
 * (the server replacement's PassportHandler) on AccountApiBase: the path's form is posted, the
 * answer's data (or its error) is handed to the given maker of the call's response, and a
 * response with an account signs it in to the session (impl/e) when the call says so.
 */
public final class PassportCall<R extends ApiResponse2> extends AccountApiBase<ApiResponseHandler<R>, R> {
    /** Makes the call's response from its outcome: the answer's data, or the error it gave. */
    public interface Result<R extends ApiResponse2> {
        R make(boolean success, JSONObject data, LoginParams error);
    }

    private final Result<R> result;
    private final boolean signsIn;
    private final LoginParams error = new LoginParams();
    private JSONObject data;

    private PassportCall(Context context, ApiRequest<ApiResponseHandler<R>> request, ApiResponseHandler<R> callback,
                         Result<R> result, boolean signsIn) {
        super(context, request, callback);
        this.result = result;
        this.signsIn = signsIn;
    }

    /** Starts the call of the path with the form's fields; signsIn: a success opens the session. */
    public static <R extends ApiResponse2> void start(String path, Map<String, String> fields, boolean signsIn,
                                                      ApiResponseHandler<R> callback, Result<R> result) {
        Context context = AccountFeatureFlags.getInstance().getApplicationContext();
        ApiRequest<ApiResponseHandler<R>> request = new ApiRequest.ApiRequestBuilder().url(ApiUrls.buildUrl(path))
                .parameters(fields, null).build();
        new PassportCall<>(context, request, callback, result, signsIn).start();
    }

    @Override
    protected void parseResponse(JSONObject jsonData, JSONObject data) {
        this.data = data != null ? data : new JSONObject();
    }

    @Override
    protected void saveResponse(JSONObject jsonData, JSONObject data) {
        AccountApiHelper.parseError(error, jsonData, data);
    }

    @Override
    protected R buildResult(boolean success, RequestContext requestContext) {
        R response = result.make(success, data, error);
        if (!success) {
            response.errorCode = error.errorCode;
            response.errorMessage = error.errorMessage;
        }
        response.jsonData = requestContext.response;
        return response;
    }

    @Override
    public void onResult(R response) {
        if (response.success && signsIn) {
            AccountInfo info = AccountApiHelper.ResponseParser.parseAccountInfo(null, data);
            e.a(context).signIn(info);
        }
    }
}
