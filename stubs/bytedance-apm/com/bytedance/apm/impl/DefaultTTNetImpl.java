package com.bytedance.apm.impl;

import com.bytedance.services.apm.api.HttpResponse;
import com.bytedance.services.apm.api.IHttpService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: its default HTTP client (the
 * maker's network library in the SDK) on the platform's HttpURLConnection. A call that fails
 * before an answer gives status -1 and no body.
 */
public class DefaultTTNetImpl implements IHttpService {
    @Override
    public HttpResponse doGet(String url, Map<String, String> header) {
        return send(url, "GET", header, null, null);
    }

    @Override
    public HttpResponse doPost(String url, byte[] body, Map<String, String> header) {
        return send(url, "POST", header, null, body);
    }

    /** Sends the files and params as one multipart/form-data POST, each file under the name "file". */
    @Override
    public HttpResponse uploadFiles(String url, List<File> files, Map<String, String> params) {
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            if (files != null) {
                for (File file : files) {
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    body.write(Files.readAllBytes(file.toPath()));
                    write(body, "\r\n");
                }
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            return new HttpResponse(-1, null);
        }
        return send(url, "POST", null, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static HttpResponse send(String url, String method, Map<String, String> header, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(status, bytes.toByteArray());
        } catch (IOException e) {
            return new HttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
