package com.bytedance.common.utility;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's utility library (not served): the HTTP client the maker's SDKs send
 * through. An app hands in its own with setDefault; until then a plain client is used. Like the
 * app's other calls, the plain client sends to the server replacement when the setting
 * ep.server.url (or EP_SERVER_URL) is set: the request keeps its path and query and takes that
 * scheme, host and port.
 */
public class NetworkClient {
    /** Options of one request. */
    public static class ReqContext {
        /** Whether the app's common parameters are added to the URL. */
        public boolean addCommonParams;
    }

    private static volatile NetworkClient defaultClient = new NetworkClient();

    public static void setDefault(NetworkClient client) {
        if (client != null) {
            defaultClient = client;
        }
    }

    public static NetworkClient getDefault() {
        return defaultClient;
    }

    public String get(String url, Map<String, String> headers, ReqContext reqContext) throws Exception {
        return new String(send("GET", url, null, headers), StandardCharsets.UTF_8);
    }

    public String postData(String url, byte[] content, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        return new String(send("POST", url, content, headers), StandardCharsets.UTF_8);
    }

    /** Posts content of the given type; the body is sent as it is (compress is not applied). */
    public String post(String url, byte[] content, boolean addCommonParams, String contentType, boolean compress)
            throws CommonHttpException {
        Map<String, String> headers = new java.util.LinkedHashMap<>();
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        return new String(send("POST", url, content, headers), StandardCharsets.UTF_8);
    }

    public byte[] postDataStream(String url, byte[] content, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        return send("POST", url, content, headers);
    }

    public String postForm(String url, List<Pair<String, String>> params, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        StringBuilder form = new StringBuilder();
        try {
            for (Pair<String, String> pair : params) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.first, "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.second == null ? "" : pair.second, "UTF-8"));
            }
        } catch (IOException e) {
            throw new CommonHttpException(0, e.getMessage());
        }
        Map<String, String> all = new java.util.LinkedHashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        all.put("Content-Type", "application/x-www-form-urlencoded");
        return new String(send("POST", url, form.toString().getBytes(StandardCharsets.UTF_8), all), StandardCharsets.UTF_8);
    }

    private static byte[] send(String method, String url, byte[] body, Map<String, String> headers) throws CommonHttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(toServer(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new CommonHttpException(status, "HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new CommonHttpException(0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String toServer(String url) {
        String setting = System.getProperty("ep.server.url", System.getenv("EP_SERVER_URL"));
        if (setting == null || setting.isEmpty()) {
            return url;
        }
        URI target = URI.create(url);
        URI server = URI.create(setting);
        String path = target.getRawPath() == null ? "" : target.getRawPath();
        String query = target.getRawQuery() == null ? "" : "?" + target.getRawQuery();
        return server.getScheme() + "://" + server.getHost() + (server.getPort() < 0 ? "" : ":" + server.getPort()) + path + query;
    }
}
