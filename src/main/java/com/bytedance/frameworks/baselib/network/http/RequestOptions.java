/*
 * Mutable per-request record of options, timings, sizes and outcome, created through a replaceable
 * factory. HttpConfig's reporting methods read reportEnabled and use completed, so a finished
 * request is reported only once.
 */
package com.bytedance.frameworks.baselib.network.http;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestOptions<T extends RequestConfig> {
    public String requestTag;
    public T config;
    public String httpMethod = "";
    public int errorCode = -1;
    public long readTimeout;
    public long writeTimeout;
    public long connectTimeout;
    public long startTime;
    public long endTime;
    public long costMs;
    public long dnsCostMs;
    public long sslCostMs;
    public long connectCostMs;
    public long sendCostMs;
    public long receiveCostMs;
    public long queueCostMs;
    public int maxRetries = -1;
    public long retryCount;
    public long totalCostMs;
    public long requestSize;
    public long responseSize;
    public long sentBytes;
    public long receivedBytes;
    public long lastModified;
    public int statusCode;
    public String errorMessage;
    public boolean fromCache;
    /**
     * When false, HttpConfig neither sets nor checks completed, so every report is forwarded.
     */
    public boolean reportEnabled = false;
    public boolean fromNetwork = false;
    public long expireTime = -1;
    public String url;
    public String traceId;
    public boolean isSuccess = false;
    /**
     * Shared between reporting threads. It is set by the first success or failure report when
     * reportEnabled is true.
     */
    public volatile AtomicBoolean completed = new AtomicBoolean(false);
    public JSONObject extraInfo;
    public String sessionId = "";
    public long firstByteTime;
    public long lastByteTime;

    public static interface RequestOptionsFactory {
        public RequestOptions create();
    }
    
    /**
     * Static factory to allow overriding the implementation of RequestOptions.
     */
    private static volatile RequestOptionsFactory factory = new RequestOptionsFactory() {
        @Override
        public RequestOptions create() {
            return new RequestOptions();
        }
    };

    /**
     * Create RequestOptions object.
     * @return RequestOptions
     */
    public static RequestOptions create() {
        return factory.create();
    }
    
    public static void setFactory(RequestOptionsFactory factory) {
        // A null factory is ignored and the previous one is kept.
        if (factory != null){
            RequestOptions.factory = factory;
        }
    }
    
    public static JSONObject buildHitJson(String mHit){
        if (TextUtils.isEmpty(mHit)){
            return null;
        }
        // Comma-separated input becomes a JSON array under "hit", so "a,b" gives
        // {"hit":["a","b"]}. String.split drops trailing empty pieces, so "a,b," gives the same
        // result. Null or empty input returns null.
        String[] cache = mHit.split(",");
        JSONArray arr = new JSONArray();
        for(String s: cache){
            arr.put(s);
        }
        JSONObject hitJson = new JSONObject();
        try {
            hitJson.put("hit", arr);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return hitJson;
    }
}
