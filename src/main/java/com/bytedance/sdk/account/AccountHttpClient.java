/*
 * Declares the network calls the account code depends on: GET, POST with headers, and multipart
 * POST. Each is tagged with an actionType and may throw. getErrorCode turns a thrown error into an
 * int code.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.HttpParam;
import com.ss.android.HttpResult;

import java.util.List;
import java.util.Map;

// 网络请求相关接口
public interface AccountHttpClient {

    HttpResult doGet(int actionType, String url, List<HttpParam> parameters) throws Exception;

    HttpResult doPostMultipart(int actionType, String url, Map<String, String> headers, String contentType, String content, List<HttpParam> parameters) throws Exception;

    HttpResult doPost(int actionType, String url, Map<String, String> headers, List<HttpParam> parameters) throws Exception;

    public int getErrorCode(Context context, Throwable throwable);

}
