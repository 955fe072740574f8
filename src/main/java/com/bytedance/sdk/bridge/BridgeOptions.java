/*
 * Collects bridge settings through OptionsBuilder and exposes them through getters; the object has
 * no setters of its own. The four Boolean flags are nullable and read as false when unset, except
 * that the builder starts with the cache enabled.
 */
package com.bytedance.sdk.bridge;

import android.content.Context;

import com.bytedance.sdk.bridge.api.BridgeInvoker;

import java.util.ArrayList;

public class BridgeOptions {
    private Boolean monitorEnabled;
    private String name;
    private Boolean cacheEnabled;
    private Boolean logEnabled;
    private Boolean debugEnabled;
    private BridgeInvoker api;
    private String baseUrl;
    private boolean secure;
    private Context context;
    private ArrayList<BridgeInvoker> interceptors;

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
    
    public BridgeInvoker getApi() {
        return api;
    }

    public ArrayList<BridgeInvoker> getInterceptors() {
        return interceptors;
    }

    /**
     * A flag left null reads as false, so calling setMonitorEnabled(null) and never calling it
     * give the same result; the same rule holds for the three getters below.
     */
    public Boolean getMonitorEnabled() {
        if(monitorEnabled == null) return false;
        return monitorEnabled;
    }

    public Boolean getCacheEnabled() {
        if(cacheEnabled == null) return false;
        return cacheEnabled;
    }

    public Boolean getLogEnabled() {
        if(logEnabled == null) return false;
        return logEnabled;
    }

    public Boolean getDebugEnabled() {
        if(debugEnabled == null) return false;
        return debugEnabled;
    }


    /**
     * Private, so instances come only from OptionsBuilder.build. The interceptor list always
     * starts empty and is the same list getInterceptors returns, so additions made through that
     * getter are kept.
     */
    private BridgeOptions(Boolean pMonitorEnabled, String pName, Boolean pCacheEnabled, Boolean pLogEnabled, Boolean pDebugEnabled, BridgeInvoker pApi, String pBaseUrl, boolean pSecure, Context pContext){
        monitorEnabled = pMonitorEnabled;
        name = pName;
        cacheEnabled = pCacheEnabled;
        logEnabled = pLogEnabled;
        debugEnabled = pDebugEnabled;
        api = pApi;
        context = pContext;
        baseUrl = pBaseUrl;
        secure = pSecure;
        interceptors = new ArrayList<>();
    }

    public static class OptionsBuilder {
        private Boolean monitorEnabled;
        private String name;
        /**
         * Cache is on by default. A builder with no setCacheEnabled call yields getCacheEnabled()
         * true, while setCacheEnabled(null) makes it read false through the null rule.
         */
        private Boolean cacheEnabled = true;
        private Boolean logEnabled;
        private Boolean debugEnabled;
        private BridgeInvoker api;
        private String baseUrl = "https://jsb.bridge-host.example/";
        /**
         * A plain boolean, so secure defaults to false and can never be null.
         */
        private boolean secure;
        private Context context;

        /**
         * Passes the builder's current values, so one builder can build several options objects,
         * and later setter calls do not change objects already built.
         */
        public BridgeOptions build() {
            return new BridgeOptions(monitorEnabled, name, cacheEnabled, logEnabled, debugEnabled, api, baseUrl, secure, context);
        }

        public OptionsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public OptionsBuilder setCacheEnabled(Boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public OptionsBuilder setLogEnabled(Boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public OptionsBuilder setDebugEnabled(Boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public OptionsBuilder setMonitorEnabled(Boolean monitorEnabled) {
            this.monitorEnabled = monitorEnabled;
            return this;
        }

        public OptionsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public OptionsBuilder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }
    }
}
