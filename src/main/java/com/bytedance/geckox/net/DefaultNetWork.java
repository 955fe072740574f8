/*
 * An INetWork built on OkHttp. doPost returns the body of a 2xx answer as a string. downloadFile
 * streams a body into a file and appends only when the server answers a Range request with a
 * partial body. One client is shared by every call, with a 15 s connect timeout and a 30 s read
 * timeout.
 */
package com.bytedance.geckox.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DefaultNetWork implements INetWork {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client reused across calls, so connections and threads can be shared.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public String doPost(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // Any non-2xx status throws an IOException that carries the code.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("check update http status " + response.code());
            }
            return body.string();
        }
    }

    @Override
    public void downloadFile(String url, long offset, File dest) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        // A range is asked for only when resuming. Offset 0 always fetches the whole file.
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download http status " + response.code());
            }
            // Appends only on 206. For example, offset 4096 with a 206 adds the rest after the
            // existing bytes, while a 200 writes the whole file again from byte 0.
            boolean append = offset > 0 && response.code() == 206;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
