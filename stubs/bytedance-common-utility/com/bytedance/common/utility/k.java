package com.bytedance.common.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's network client (not served): a plain HTTP POST. Like the app's other
 * calls it goes to the server replacement when the setting ep.server.url (or EP_SERVER_URL) is
 * set: the request keeps its path and query and takes that scheme, host and port.
 */
public class k {
    /** Options of one request. */
    public static class a_2 {
        /** Whether the body is already compressed. */
        public boolean a;
    }

    private static final k DEFAULT = new k();

    /** The shared client. */
    public static k b() {
        return DEFAULT;
    }

    /** The body of a request, as sent. */
    public static byte[] a(byte[] data) {
        return data;
    }

    /** POSTs the body and returns the answer's text; throws on a non-2xx status or an I/O failure. */
    public String a(String url, byte[] body, Map<String, String> headers, a_2 options) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(toServer(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    text.write(buffer, 0, n);
                }
                return new String(text.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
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
