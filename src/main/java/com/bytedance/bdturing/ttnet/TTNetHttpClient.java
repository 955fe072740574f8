package com.bytedance.bdturing.ttnet;

import android.content.Context;

import java.util.Map;

/**
 * Implements NetworkClient by delegating to TTNetUtils. A failed or non-200 request yields an
 * empty byte array rather than an exception.
 */
public class TTNetHttpClient implements NetworkClient {
    private Context context = null;

    public TTNetHttpClient(Context context) {
        this.context = context;
    }

    @Override
    public byte[] get(String url, Map<String, String> headers) {
        RequestHeaderHelper.addHeaders(context, url, headers);
        return TTNetUtils.httpGet(url, null, null, headers);
    }

    @Override
    public byte[] post(String url, Map<String, String> headers, byte[] content) {
        RequestHeaderHelper.addHeaders(context, url, headers);
        return TTNetUtils.httpPost(url, null, null, content, headers);
    }
}
