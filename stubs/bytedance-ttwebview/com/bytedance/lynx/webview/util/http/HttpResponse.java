package com.bytedance.lynx.webview.util.http;

/**
 * Stand-in for the maker's TTWebView SDK (not served): an HTTP answer's status and error.
 */
public class HttpResponse {
    public String statusCode;
    public String errorCode;
    public String errorMessage;
}
