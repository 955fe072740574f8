package com.bytedance.retrofit2.body;

import com.bytedance.retrofit2.d.f;

/**
 * Stand-in for the maker's retrofit fork (not served): a body held in memory under its readable
 * name (the same as d.f).
 */
public class ByteArrayBody extends f implements RequestBody {
    public ByteArrayBody(String mimeType, byte[] bytes) {
        super(mimeType, bytes == null ? new byte[0] : bytes);
    }
}
