/*
 * Outcome of response verification: an ok flag plus optional headers, which stay null when built
 * with the one-argument constructor.
 */
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class VerifyResult {
    private boolean ok;
    private Map<String, String> headers;

    public boolean isOk() { return ok; }

    public Map<String, String> getHeaders() { return headers; }

    public VerifyResult(boolean ok) {
        this.ok = ok;
    }

    public VerifyResult(boolean ok, Map<String, String> headers) {
        this.ok = ok;
        this.headers = headers;
    }
}
