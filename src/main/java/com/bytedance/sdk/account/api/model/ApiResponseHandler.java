/*
 * A base handler that passes a typed response to onResult unless it is marked finished.
 */
package com.bytedance.sdk.account.api.model;

import com.bytedance.sdk.account.impl.AccountBaseResponse;

import org.json.JSONObject;

public abstract class ApiResponseHandler<T extends ApiResponse2> extends AccountBaseResponse {

    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    /**
     * By default this returns null for any input.
     */
    public JSONObject parseJson(String result) {
        return null;
    }

    public abstract void onResult(T result);

    /**
     * Being final, it keeps subclasses from skipping the finished check; a result that arrives
     * after finishing is dropped without notice.
     */
    public final void deliver(T result) {
        if (!isFinished()) {
            onResult(result);
        }
    }
}
