/*
 * Plain public fields for one request's timings, byte counts, socket reuse and log; no methods.
 */
package com.bytedance.ttnet.metrics;

import com.bytedance.frameworks.baselib.network.http.RequestOptions;

import org.json.JSONObject;

/**
 * Stand-in for the maker's network stack (not served): a request's timings as its listener gets
 * them.
 */
public class RequestMetrics extends RequestOptions<RequestInfo> {
    public RequestInfo request;
    public String remoteIp;
    public long appLevelRequestStart;
    public long beforeAllInterceptors;
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    public int timingMode;
    public long timingDns;
    public long timingConnect;
    public long timingSsl;
    public long timingSend;
    public long timingWaiting;
    public long timingReceive;
    public long timingTotal;
    public boolean timingIsSocketReused;
    public long timingTotalSendBytes;
    public long timingTotalReceivedBytes;
    public String requestLog;
    public JSONObject reqInfo;
    public boolean download;
}
