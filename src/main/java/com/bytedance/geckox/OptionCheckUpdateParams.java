/*
 * A set of options for one update check, filled through setters that each return this so calls can
 * be chained, and read by the interceptors of the update run. UpdatePolicy.intercept may replace
 * the listener with one that passes every event on to each caller who joined the check. Code that
 * reads the listener should do so after that call.
 */
package com.bytedance.geckox;

import com.bytedance.geckox.listener.CheckUpdateListener;

import java.util.Map;

/**
 * How one check runs: its listener, the custom values sent for each access key, and whether it is
 * made even when every target is local, throttled, or asked for by the app.
 */
public class OptionCheckUpdateParams {
    /**
     * May be null. CheckUpdateInterceptor then reports nothing, and UpdatePackagesInterceptor uses
     * a listener that does nothing.
     */
    private CheckUpdateListener listener;
    /**
     * Access key to that key's custom values. Each value map goes into the key's V4RequestModel. A
     * null map, or a key that is missing from it, sends null.
     */
    private Map<String, Map<String, Object>> customParam;
    private boolean requestWhenHasLocalVersion;
    /**
     * When set and the check was made recently, CheckUpdateInterceptor skips the request and
     * passes on an empty package list.
     */
    private boolean enableThrottle;
    /**
     * Sent as req_type: 1 when true, 2 when false.
     */
    private boolean innerRequestByUser;

    public CheckUpdateListener getListener() {
        return listener;
    }

    public OptionCheckUpdateParams setListener(CheckUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public Map<String, Map<String, Object>> getCustomParam() {
        return customParam;
    }

    public OptionCheckUpdateParams setCustomParam(Map<String, Map<String, Object>> customParam) {
        this.customParam = customParam;
        return this;
    }

    public boolean isRequestWhenHasLocalVersion() {
        return requestWhenHasLocalVersion;
    }

    public OptionCheckUpdateParams setRequestWhenHasLocalVersion(boolean requestWhenHasLocalVersion) {
        this.requestWhenHasLocalVersion = requestWhenHasLocalVersion;
        return this;
    }

    public boolean isEnableThrottle() {
        return enableThrottle;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        this.enableThrottle = enableThrottle;
        return this;
    }

    public boolean isInnerRequestByUser() {
        return innerRequestByUser;
    }

    public OptionCheckUpdateParams setInnerRequestByUser(boolean innerRequestByUser) {
        this.innerRequestByUser = innerRequestByUser;
        return this;
    }
}
