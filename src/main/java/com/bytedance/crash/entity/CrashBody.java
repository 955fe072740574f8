package com.bytedance.crash.entity;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: a crash report: its header and its content. */
public class CrashBody {
    private final Header header;
    private final JSONObject content;

    public CrashBody(Header header, JSONObject content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    /** The report as sent: the header and the content's fields. */
    public String getContent() {
        try {
            return new JSONObject(content.toString()).put("header", header.getHeaderJson()).toString();
        } catch (Exception e) {
            return content.toString();
        }
    }
}
