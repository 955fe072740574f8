/*
 * Defines the bridge result codes and builds results as one of two classes: BridgeJsonResult for
 * JsonElement data (type JSON) and BridgeGenericResult for other data (type STANDARD). The factory
 * overloads pick the class from the static type of the data argument, and the Single helpers wrap
 * a built result for reactive callers. Both classes share code, message and data fields,
 * serialised under those names.
 */
package com.bytedance.transbridgefluimpl.models;

import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class BridgeResult {
    /**
     * Success is code 1 with the message "success" and error is 0, while the negative codes mark a
     * missing privilege (-1) and a method that was not found (-2).
     */
    public static final String MESSAGE_SUCCESS = "success";
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;
    public static final int CODE_NO_PRIVILEGE = -1;
    public static final int CODE_NOT_FOUND = -2;


    public abstract static class BridgeBaseResult<T> implements IBridgeResult<T> {

        @SerializedName("code")
        protected int code;


        @SerializedName("message")
        protected String message;

        @SerializedName("data")
        protected T data;

        /**
         * Leaves code at 0, which isError reads as an error.
         */
        public BridgeBaseResult() {
        }

        public BridgeBaseResult(int code, String message, T data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        @Override
        public JsonElement toJson() {
            return BridgeJson.toJsonElement(this);
        }

        /**
         * Only code 0 counts as an error, so no-privilege (-1) and not-found (-2) results are not
         * errors here.
         */
        public boolean isError() {
            return code() == CODE_ERROR;
        }

        public boolean notImplement() {
            return code() == CODE_NOT_FOUND;
        }


        /**
         * Reads through the accessor methods rather than the fields, and builds a new map on each
         * call.
         */
        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> ret = new HashMap<>();
            ret.put("code", code());
            ret.put("message", message());
            ret.put("data", data());
            return ret;
        }
    }


    public static class BridgeJsonResult extends BridgeBaseResult<JsonElement> {
        public BridgeJsonResult(int code, String message, JsonElement data) {
            super(code, message, data);
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public JsonElement data() {
            return data;
        }

        @Override
        public EnumSet<ResultType> type() {
            return EnumSet.of(ResultType.JSON);
        }

    }


    public static class BridgeGenericResult<T> extends BridgeBaseResult<T> {
        public BridgeGenericResult(int code, String message, T data) {
            super(code, message, data);
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public T data() {
            return data;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public EnumSet<ResultType> type() {
            return EnumSet.of(ResultType.STANDARD);
        }
    }

    public static IBridgeResult createErrorBridgeResult(Throwable throwable) {
        String exception = null;
        StringWriter stackTrace = new StringWriter();
        PrintWriter pw = new PrintWriter(stackTrace);
        // The message is the full stack trace. For an InvocationTargetException, the wrapped
        // target's trace is printed instead of the wrapper's, and the data is null.
        if (throwable instanceof InvocationTargetException) {
            ((InvocationTargetException) throwable).getTargetException().printStackTrace(pw);
        } else {
            throwable.printStackTrace(pw);
        }
        exception = stackTrace.toString();
        pw.close();
        return createBridgeResult(CODE_ERROR, exception, null);
    }

    /**
     * Overloads are chosen at compile time: an argument typed as JsonElement gets this one, and
     * anything else gets the generic version below.
     */
    public static IBridgeResult createSuccessBridgeResult(JsonElement data) {
        return createBridgeResult(CODE_SUCCESS, MESSAGE_SUCCESS, data);
    }

    public static IBridgeResult createErrorBridgeResult(String errorMessage) {
        return createBridgeResult(CODE_ERROR, errorMessage, null);
    }

    public static <T> IBridgeResult<T> createSuccessBridgeResult(T data) {
        return createBridgeResult(CODE_SUCCESS, MESSAGE_SUCCESS, data);
    }

    public static IBridgeResult createMethodNotFoundResult(String methodName) {
        return createBridgeResult(CODE_NOT_FOUND, methodName + " not found", null);
    }

    public static IBridgeResult createNoPrivilegeResult(String method) {
        return createBridgeResult(CODE_NO_PRIVILEGE, "No privilege calling " + method, null);
    }

    /**
     * A literal null data argument, as in the error, not-found and no-privilege factories,
     * resolves to this overload because JsonElement is more specific than T. Those results are
     * therefore BridgeJsonResult with type JSON.
     */
    public static IBridgeResult createBridgeResult(int code, String message, JsonElement data) {
        return new BridgeJsonResult(code, message, data);
    }

    public static <T> IBridgeResult<T> createBridgeResult(int code, String message, T data) {
        return new BridgeGenericResult<>(code, message, data);
    }

    /**
     * Wraps an already built result in a Single that emits it at once.
     */
    public static Single<IBridgeResult> createSingleErrorBridgeResult(String errorMessage) {
        return Single.just(createErrorBridgeResult(errorMessage));
    }

    public static Single<IBridgeResult> createSingleSuccessBridgeResult(JsonElement data) {
        return Single.just(createSuccessBridgeResult(data));
    }

    public static <T> Single<IBridgeResult> createSingleSuccessBridgeResult(T data) {
        // A JsonElement passed as T is routed by this runtime check to the JSON overload.
        if (data instanceof JsonElement) {
            return createSingleSuccessBridgeResult((JsonElement) data);
        }
        return Single.just(createSuccessBridgeResult(data))
                .map(new Function<IBridgeResult<T>, IBridgeResult>() {
                    @Override
                    public IBridgeResult apply(IBridgeResult<T> result) throws Exception {
                        return result;
                    }
                });
    }
}
