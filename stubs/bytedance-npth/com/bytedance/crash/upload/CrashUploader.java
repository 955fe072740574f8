package com.bytedance.crash.upload;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth): posts reports as JSON; true when the server took them. */
public final class CrashUploader {
    private CrashUploader() {
    }

    public static boolean upload(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w("NPTH", "", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean upload(UploadTask task) {
        return upload(task.url, task.body);
    }

    public static boolean uploadLogs(String url, JSONObject logs) {
        return upload(url, logs.toString());
    }
}
