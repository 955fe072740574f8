package com.bytedance.crash.upload;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: one report to send: where, and its JSON text. */
public class UploadTask {
    public final String url;
    public final String body;

    public UploadTask(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
