/*
 * Sends app-log HTTP requests by implementing the NetworkClient calls on top of Retrofit services
 * built by RetrofitUtils. Each public method splits the full URL with parseUrl into a base part
 * (scheme, host, port), which is used to create the service. The relative part (path and query) is
 * passed to the matching AppLogApi method. Headers go through toHeaderList, the call runs
 * synchronously, and its body is returned. The two byte-body posts take Content-Type out of the
 * caller's header map and use it as the body's MIME type. postDataStream, postForm and postData
 * rethrow every failure as CommonHttpException, keeping the status code from HttpResponseException
 * and using 0 otherwise.
 */
package com.bytedance.ep.applog.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.body.ByteArrayBody;
import com.bytedance.retrofit2.body.RequestBody;
import com.bytedance.retrofit2.body.ResponseBody;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppLogNetworkClient extends NetworkClient {

    /**
     * Each method passes its arguments to PatchProxy.proxy before its own body runs; when the
     * returned result reports isSupported, that result is returned in place of the method's normal
     * work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    interface AppLogApi {

        @GET
        b_2<String> get(
                @MaxLength int maxLength,
                @Url String url, @HeaderList List<Header> headerList,
                @AddCommonParam boolean addCommonParams
        );

        @POST
        b_2<String> postData(
                @MaxLength int maxLength,
                @Url String url, @Body RequestBody requestBody,
                @HeaderList List<Header> headerList, @AddCommonParam boolean addCommonParams
        );

        /**
         * Unlike postData, this keeps the response as a ResponseBody so postDataStream can read
         * raw bytes instead of a string.
         */
        @POST
        b_2<ResponseBody> postDataStream(
                @MaxLength int maxLength,
                @Url String url, @Body RequestBody requestBody,
                @HeaderList List<Header> headerList, @AddCommonParam boolean addCommonParams
        );

        /**
         * The field map is marked as already encoded, so names and values go into the form body
         * exactly as given.
         */
        @FormUrlEncoded
        @POST
        b_2<String> postForm(
                @MaxLength int maxLength,
                @Url String url,
                @FieldMap(encoded = true) Map<String, String> parameters,
                @HeaderList List<Header> headerList,
                @AddCommonParam boolean addCommonParams
        );
    }

    // Splits the url into "scheme://host[:port]" and "path[?query]".
    private Pair<String, String> parseUrl(String urlStr)
            throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr}, this, changeQuickRedirect, false, 113);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // Uri.getPort returns -1 when the URL has no explicit port, which the port > 0 check below
        // skips; a URL with port 8080 gets a base ending in ":8080", while one with no port gets
        // no suffix.
        Uri uri = Uri.parse(urlStr);

        StringBuilder builder = new StringBuilder();
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        final int port = uri.getPort();
        // Without a host, neither scheme nor port is added to the base, so only the path and query
        // below carry the location.
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme);
                builder.append("://");
            }

            builder.append(host);
            if (port > 0) {
                builder.append(':');
                builder.append(port);
            }
        }

        final String baseUrl = builder.toString();
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        // The encoded query is re-appended here, and the fragment is dropped.
        if (query != null) {
            path += "?" + query;
        }
        final String relativeUrl = path;
        return new Pair<>(baseUrl, relativeUrl);
    }

    /**
     * Copies each map entry into a Header in the map's iteration order; a null map yields null
     * rather than an empty list, and an empty map yields an empty list.
     */
    private static List<Header> toHeaderList(Map<String, String> headers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{headers}, null, changeQuickRedirect, true, 110);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (headers == null) {
            return null;
        }
        List<Header> headerList = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerList.add(new Header(entry.getKey(), entry.getValue()));
        }
        return headerList;
    }

    @Override
    public String get(String urlStr, Map<String, String> headers,
            NetworkClient.ReqContext reqContext)
            throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr, headers, reqContext}, this, changeQuickRedirect, false, 111);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty URL returns null with no network call; unlike the post methods, other
        // failures here are not wrapped and propagate as thrown by parseUrl or the call.
        if (TextUtils.isEmpty(urlStr))
            return null;

        Pair<String, String> urls = parseUrl(urlStr);
        String baseUrl = urls.first;
        String relativeUrl = urls.second;
        // reqContext.addCommonParams is read only when reqContext is non-null; a null context
        // means common params are not requested.
        b_2<String> request = RetrofitUtils.createService(baseUrl, AppLogApi.class)
                .get(-1, relativeUrl, toHeaderList(headers),
                        reqContext != null && reqContext.addCommonParams);
        return request.execute().body();
    }

    /**
     * Posts raw bytes and returns the whole response body read into memory as a byte array; every
     * exception in the try block is converted to CommonHttpException by the catch below.
     */
    @Override
    public byte[] postDataStream(String urlStr, byte[] content,
            Map<String, String> headers, NetworkClient.ReqContext reqContext) throws CommonHttpException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr, content, headers, reqContext}, this, changeQuickRedirect, false, 115);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            Pair<String, String> urls = parseUrl(urlStr);
            String baseUrl = urls.first;
            String relativeUrl = urls.second;
            String mimeType = null;
            // The Content-Type header is moved into the body's MIME type and removed from the
            // caller's map, so that map no longer holds it after this call; with no headers the
            // MIME type stays null.
            if (headers != null) {
                mimeType = headers.get("Content-Type");
                headers.remove("Content-Type");
            }
            b_2<ResponseBody> request = RetrofitUtils.createService(baseUrl, AppLogApi.class)
                    .postDataStream(-1, relativeUrl, new ByteArrayBody(mimeType, content),
                            toHeaderList(headers), reqContext != null && reqContext.addCommonParams);
            ResponseBody response = request.execute().body();
            inputStream = response.openStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads at most 1024 bytes per call until read returns -1; for example, a 2500-byte
            // body arriving in full reads comes as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readLength);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // HTTP errors keep their status code; any other failure, such as a parse or I/O error,
            // is reported with status 0 and the original message.
            if (e instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getMessage());
            }
        } finally {
            // Both streams are closed in finally whether reading succeeded or threw; a close
            // failure is only printed, so it never replaces the returned bytes or the
            // CommonHttpException already thrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Posts URL-encoded form fields and returns the response body as a string; a null or empty URL
     * returns null before any request.
     */
    @Override
    public String postForm(String urlStr, List<Pair<String, String>> params,
            Map<String, String> headers, NetworkClient.ReqContext reqContext) throws CommonHttpException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr, params, headers, reqContext}, this, changeQuickRedirect, false, 112);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        try {
            Pair<String, String> urls = parseUrl(urlStr);
            String baseUrl = urls.first;
            String relativeUrl = urls.second;
            AppLogApi api = RetrofitUtils.createService(baseUrl, AppLogApi.class);
            List<Header> headerList = toHeaderList(headers);
            // LinkedHashMap keeps the list's order; if a name appears twice, the later pair's
            // value replaces the earlier one while the name keeps its first position.
            Map<String, String> map = new LinkedHashMap<>();
            if (params != null) {
                for (Pair<String, String> pair : params) {
                    map.put(pair.first, pair.second);
                }
            }

            b_2<String> response = api
                    .postForm(-1, relativeUrl, map, headerList,
                            reqContext != null && reqContext.addCommonParams);
            return response.execute().body();
        } catch (Exception e) {
            if (e instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getMessage());
            }
        }
    }

    /**
     * Posts raw bytes like postDataStream but returns the body as a string, and returns null for
     * an empty URL instead of building a request.
     */
    @Override
    public String postData(String urlStr, byte[] content, Map<String, String> headers,
            NetworkClient.ReqContext reqContext) throws CommonHttpException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr, content, headers, reqContext}, this, changeQuickRedirect, false, 114);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        } else {
            try {
                Pair<String, String> urls = parseUrl(urlStr);
                String baseUrl = urls.first;
                String relativeUrl = urls.second;
                AppLogApi api = RetrofitUtils.createService(baseUrl, AppLogApi.class);
                String mimeType = null;
                // As in postDataStream, Content-Type is taken out of the caller's map to become
                // the body's MIME type, so it is not sent again as a separate header.
                if (headers != null) {
                    mimeType = headers.get("Content-Type");
                    headers.remove("Content-Type");
                }

                List<Header> headerList = toHeaderList(headers);
                b_2<String> response = api.postData(-1, relativeUrl,
                        new ByteArrayBody(mimeType, content),
                        headerList, reqContext != null && reqContext.addCommonParams);
                return response.execute().body();
            } catch (Exception e) {
                if (e instanceof HttpResponseException) {
                    throw new CommonHttpException(((HttpResponseException) e).getStatusCode(), e.getMessage());
                } else {
                    throw new CommonHttpException(0, e.getMessage());
                }
            }
        }
    }
}
