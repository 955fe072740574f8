/*
 * Handles incoming messages by doing network or file work and reporting a result map to the
 * ResultCallback held in the message's options field. Each handler reads its input from fixed
 * MessageData fields: title holds the URL, headers the header map, encoding a file name and token
 * a subdirectory. Both outcomes of an API request go to handleResponse or handleError, which build
 * the map and pass it to invokeCallback to add code 0 or -1. Downloads skip that path and report
 * from their own listener. File paths are resolved against the files directory taken from the
 * context at construction.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.valneren.flutter.callback.ResultCallback;
import com.valneren.flutter.event.MessageData;
import com.valneren.flutter.event.MessageListener;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.d.j;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Method;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.v;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultNetwork implements MessageListener {
    private Context context;
    /**
     * Set once in the constructor; every path this class builds or checks is resolved below it.
     */
    private File filesDir;

    public DefaultNetwork(Context context) {
        this.context = context;
        this.filesDir = context.getFilesDir();
    }

    // Reports the common request parameters back to the caller.
    @Override
    public void onCancel(MessageData message) {
        Map netObj = new HashMap();
        // putCommonParams fills netObj in place, and invokeCallback then adds code 0 to that same
        // map before it is delivered.
        NetUtil.putCommonParams(netObj, false);
        invokeCallback(message.options, netObj, true, "");
    }

    // Reports the absolute path of a file below the app's files directory.
    @Override
    public void onError(MessageData message) {
        String fileName = message.encoding;
        String dirName = message.token;
        // A null token means no subdirectory, so token "img" with encoding "a.png" gives
        // filesDir/img/a.png, and a null token gives filesDir/a.png.
        if (dirName == null) {
            dirName = "";
        }
        Map map = new HashMap();
        map.put("code", 0);
        // Only the absolute path is computed; the file is neither created nor checked for
        // existence.
        map.put("filePath", new File(filesDir, dirName + File.separator + fileName).getAbsolutePath());
        invokeCallback(message.options, map, true, "");
    }

    // Sends a multipart POST built from string, byte array and file parts.
    @Override
    public void onProgress(MessageData message) {
        ResultCallback callback = message.options;
        String url = message.title;
        Map<String, String> headers = message.headers;
        // Stays null when the message has no headers, so the API receives a null header list
        // rather than an empty one.
        List<com.bytedance.retrofit2.b.b_2> headerList = null;
        if (headers != null) {
            headerList = new LinkedList<com.bytedance.retrofit2.b.b_2>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
            }
        }
        Map<String, String> params = message.params;
        List<Map<String, String>> parts = message.parts;
        List<Map<String, Object>> binaries = message.items;
        List<Map<String, String>> files = message.entries;

        // A new API instance is built for every message; nothing is kept between calls.
        ITTNetApi api = RetrofitUtils.a("http://api.example", null, new com.bytedance.retrofit2.f.a_2() {
        }).a(ITTNetApi.class);
        // String parts, binaries and files share this one map, so on a duplicate key the later
        // loop wins: files replace binaries, and binaries replace string parts.
        Map<String, i> body = new HashMap<String, i>();
        if (parts != null) {
            for (Map<String, String> map : parts) {
                // Each part map must supply "key" and "data" strings.
                body.put(map.get("key"), new j(map.get("data")));
            }
        }
        if (binaries != null) {
            for (Map<String, Object> map : binaries) {
                // Binary entries need "key", "mimeType", "data" as a byte array and "fileName"; a
                // value of the wrong type throws ClassCastException here, before any request is
                // sent.
                body.put((String) map.get("key"), new f((String) map.get("mimeType"), (byte [])map.get("data"), (String) map.get("fileName")));
            }
        }
        if (files != null) {
            for (Map map : files) {
                // For file entries, "data" holds a filesystem path, not the file's content.
                body.put((String) map.get("key"), new com.bytedance.retrofit2.d.g((String) map.get("mimeType"), new File((String) map.get("data"))));
            }
        }
        // Failure and response are routed to handleError and handleResponse with the callback read
        // from message.options above.
        api.postMultiPart(url, params, headerList, body)
                .a(new e<h>() {
                    @Override
                    public void onFailure(b_2 <h> c, Throwable t) {
                        handleError(t, callback);
                    }

                    @Override
                    public void onResponse(b_2 <h> c, v<h> response) {
                        handleResponse(response, callback);
                    }
                });
    }

    // Downloads a file into a directory below the app's files directory.
    @Override
    public void onStart(MessageData message) {
        ResultCallback callback = message.options;
        String url = message.title;
        String fileName = message.encoding;
        // A null token again means the files directory itself.
        final String dirName = message.token == null ? "" : message.token;

        Map<String, String> headers = message.headers;
        List<HttpHeader> httpHeaders = null;
        if (headers != null) {
            httpHeaders = new LinkedList<HttpHeader>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.add(new HttpHeader(entry.getKey(), entry.getValue()));
            }
        }

        File targetDir = new File(filesDir, dirName);
        // The target directory and the final file are both made canonical and must stay within
        // filesDir. For example, a token of "../x" resolves outside it and is rejected with code
        // -1 before any download starts. A null fileName skips the second check.
        if (!isInsideFilesDir(targetDir)
                || (fileName != null && !isInsideFilesDir(new File(targetDir, fileName)))) {
            Map errObj = new HashMap();
            errObj.put("code", -1);
            errObj.put("errMsg", "invalid file path");
            // Called directly rather than through invokeCallback, so the map holds only code and
            // errMsg.
            callback.onResult(errObj);
            return;
        }

        // Shared by both listener methods: on success it gets tempFilePath and code 0, on failure
        // code -1 and errMsg.
        final Map netObj = new HashMap();
        Downloader.with(context)
                .c(url)
                .a(fileName)
                .d(targetDir.getAbsolutePath())
                .c(httpHeaders)
                .a(new DownloadListenerAdapter() {
                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        super.onSuccessed(downloadInfo);
                        netObj.put("tempFilePath", downloadInfo.getTargetFilePath());
                        netObj.put("code", 0);
                        callback.onResult(netObj);
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        super.onFailed(downloadInfo, e);
                        netObj.put("code", -1);
                        // A null exception still produces a failure report, with a fixed message.
                        netObj.put("errMsg", e != null ? e.getErrorMessage() : "unknown error");
                        callback.onResult(netObj);
                    }
                })
                .p();
    }

    // Sends a request with a custom method, headers and optional raw body.
    @Override
    public void onSuccess(MessageData message) {
        // The HTTP method is read from the url field, and the URL from title.
        String method = message.url;
        String url = message.title;
        Map<String, String> headers = message.headers;
        byte[] body = message.body;
        List<com.bytedance.retrofit2.b.b_2> headerList = null;
        String contentType = null;
        if (headers != null) {
            headerList = new LinkedList<com.bytedance.retrofit2.b.b_2>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
                // Header names match case-insensitively; if several match, the last one in the
                // map's iteration order sets contentType, which stays null when there are no
                // headers.
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        f requestBody = null;
        // Without a body, null is passed as the request body.
        if (body != null) {
            requestBody = new f(contentType, body);
        }

        ITTNetApi api = RetrofitUtils.a("http://api.example", ITTNetApi.class);
        api.executeNetwork(method, url, headerList, requestBody)
                .a(new e<h>() {
                    @Override
                    public void onFailure(b_2<h> c, Throwable t) {
                        handleError(t, message.options);
                    }

                    @Override
                    public void onResponse(b_2<h> c, v<h> response) {
                        handleResponse(response, message.options);
                    }
                });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator suffix stops a sibling such as "files2" from matching a base of "files", while
     * the base itself counts as inside. An IOException while resolving counts as outside.
     */
    private boolean isInsideFilesDir(File file) {
        try {
            String base = filesDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Puts in status_code, a headers map when headers exist, and the body only when it is of type
     * f; other body types are left out. When header names repeat, only the last value is kept. The
     * result is always delivered with code 0, whatever the status code.
     */
    private void handleResponse(v<h> response, ResultCallback outerCallback) {
        Map<String, Object> callbackResult = new HashMap<String, Object>();
        callbackResult.put("status_code", response.b());
        if (response.c() != null) {
            Map<String, String> respHeaders = new HashMap<String, String>();
            for (com.bytedance.retrofit2.b.b_2 header : response.c()) {
                respHeaders.put(header.a(), header.b());
            }
            callbackResult.put("headers", respHeaders);
        }
        if (response.e() != null) {
            if (response.e() instanceof f) {
                callbackResult.put("body", ((f)response.e()).g());
            }
        }
        invokeCallback(outerCallback, callbackResult, true, "");
    }

    private void handleError(Throwable t, ResultCallback outerCallback) {
        // 600 is reported for any throwable that is not an HttpResponseException, including null.
        int statusCode = 600;
        if (t instanceof HttpResponseException) {
            statusCode = ((HttpResponseException) t).getStatusCode();
        }

        final Map<String, Object> callbackResult = new HashMap<String, Object>();
        callbackResult.put("status_code", statusCode);
        callbackResult.put("error_message", (t == null) ? "Unknown error" : t.getLocalizedMessage());
        // The message appears twice in the result, as error_message and as errMsg.
        invokeCallback(outerCallback, callbackResult, false, (t == null) ? "Unknown error" : t.getLocalizedMessage());
    }

    /**
     * Changes the caller's map in place, adding code 0 on success or code -1 plus errMsg on
     * failure, then delivers that same map. The callback must not be null, since it is called
     * without a check.
     */
    private void invokeCallback(ResultCallback callback, Map param, boolean success, String errMsg) {
        if (success) {
            param.put("code", 0);
            callback.onResult(param);
        } else {
            param.put("code", -1);
            param.put("errMsg", errMsg);
            callback.onResult(param);
        }
    }


    /**
     * Declares the request shapes used by this class: requests whose method name, URL, header list
     * and body are all given by the caller, and a multipart POST with query parameters and named
     * parts.
     */
    public interface ITTNetApi {

        @HTTP(a = "{CUSTOM}")
        b_2<h> doRequest(@Method(a = "CUSTOM") String method, @Url String url, @HeaderList List<com.bytedance.retrofit2.b.b_2> headers, @Body i body);

        @Multipart
        @POST
        b_2<h> postMultiPart(@Url String url,
                             @QueryMap Map<String, String> params,
                             @HeaderList List<com.bytedance.retrofit2.b.b_2> headers,
                             @PartMap Map<String, i> body);

        @HTTP(a = "{CUSTOM}")
        b_2<h> executeNetwork(@Method(a = "CUSTOM") String method, @Url String url, @HeaderList List<com.bytedance.retrofit2.b.b_2> headers, @Body i body);
    }

}
