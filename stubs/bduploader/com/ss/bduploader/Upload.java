package com.ss.bduploader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The work shared by the stand-in uploaders: reads the file (from its path or its data reader) and
 * sends it in one POST to http(s)://{upload domain}/upload with the session's keys; the upload host
 * answers with the stored object's key ({"key": ...}). A refused session (HTTP 401) is reported as
 * error 10401, which makes the caller fetch a new token.
 */
final class Upload {

    String domain;
    boolean https;
    String accessKey;
    String secretKey;
    String sessionToken;
    String spaceName;
    String objectType = "object";
    String path;
    BDMediaDataReader reader;
    volatile boolean stopped;

    /** Thrown when the upload fails; code is the HTTP status or -1. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    byte[] read() throws Exception {
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                return drain(in);
            }
        }
        if (reader == null || reader.open(0) < 0) {
            throw new Failure(-1, "nothing to upload");
        }
        try {
            long length = reader.getValue(0, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (long offset = 0; offset < length; ) {
                int n = reader.read(0, offset, buffer, (int) Math.min(buffer.length, length - offset));
                if (n <= 0) {
                    throw new Failure(-1, "read failed at " + offset);
                }
                out.write(buffer, 0, n);
                offset += n;
            }
            return out.toByteArray();
        } finally {
            reader.close(0);
        }
    }

    private static byte[] drain(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends the bytes; the stored object's key. */
    String send(byte[] data) throws Exception {
        if (domain == null || domain.isEmpty()) {
            throw new Failure(-1, "no upload domain");
        }
        if (stopped) {
            throw new Failure(-1, "stopped");
        }
        URL url = new URL((https ? "https://" : "http://") + domain + "/upload?space=" + URLEncoder.encode(String.valueOf(spaceName), "UTF-8")
                + "&type=" + URLEncoder.encode(objectType, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("X-Access-Key", String.valueOf(accessKey));
            connection.setRequestProperty("X-Secret-Key", String.valueOf(secretKey));
            connection.setRequestProperty("X-Session-Token", String.valueOf(sessionToken));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            if (code == 401) {
                throw new Failure(10401, "upload session refused");
            }
            if (code / 100 != 2) {
                throw new Failure(code, "upload failed: HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(drain(in), "UTF-8")).getString("key");
            }
        } finally {
            connection.disconnect();
        }
    }

    void log(String result, String key, int code) {
        try {
            UploadEventManager.instance.add(new JSONObject().put("event", "uploader_" + result)
                    .put("object_type", objectType).put("key", key).put("code", code));
        } catch (Exception e) {
            // an event that cannot be written is left out
        }
    }
}
