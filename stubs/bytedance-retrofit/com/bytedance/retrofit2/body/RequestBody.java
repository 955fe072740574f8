package com.bytedance.retrofit2.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a request body the app makes itself: its
 * MIME type and its bytes, written out when the request is sent.
 */
public interface RequestBody {
    String mimeType();

    void writeTo(OutputStream out) throws IOException;
}
