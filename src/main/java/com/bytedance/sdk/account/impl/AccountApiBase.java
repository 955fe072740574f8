package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.model.ApiResponse2;
import com.bytedance.sdk.account.api.model.ApiResponseHandler;
import com.bytedance.sdk.account.request.ApiRequest;
import com.bytedance.sdk.account.request.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One call of the account API: {@link #start} posts the request's parameters as a form to its
 * URL (through the app's network stack, so the setting ep.server.url points it at the server
 * replacement), reads the answer ({"message": "success", "data": ...} or an error), lets the
 * subclass parse it, and delivers the subclass's result on the main thread: first to the subclass
 * ({@link #onResult}), then to the callback. A network failure is an unsuccessful answer.
 */
public abstract class AccountApiBase<C extends ApiResponseHandler<R>, R extends ApiResponse2> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final ApiRequest<C> apiRequest;
    protected final C callback;

    public AccountApiBase(Context context, ApiRequest<C> apiRequest, C callback) {
        this.context = context;
        this.apiRequest = apiRequest;
        this.callback = callback;
    }

    public void start() {
        EXECUTOR.execute(() -> {
            R result = execute();
            MAIN.post(() -> {
                onResult(result);
                if (callback != null) {
                    callback.deliver(result);
                }
            });
        });
    }

    private R execute() {
        JSONObject json = null;
        JSONObject data = null;
        boolean success = false;
        try {
            String body = RetrofitUtils.a(apiRequest.getUrl(), AccountFormApi.class)
                    .post(apiRequest.getUrl(), apiRequest.getParameters()).a().e();
            json = new JSONObject(body == null ? "{}" : body);
            data = json.optJSONObject("data");
            success = "success".equals(json.optString("message"));
            if (success) {
                parseResponse(json, data);
            }
        } catch (Exception e) {
            success = false;
        }
        if (!success) {
            saveResponse(json, data);
        }
        return buildResult(success, new RequestContext(apiRequest, json));
    }

    protected abstract void parseResponse(JSONObject jsonData, JSONObject data) throws Exception;

    protected abstract void saveResponse(JSONObject jsonData, JSONObject data);

    protected abstract R buildResult(boolean success, RequestContext requestContext);

    public void onResult(R response) {
    }
}
