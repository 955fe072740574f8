package com.bytedance.retrofit2.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a request body held in memory.
 */
public class ByteArrayBody implements RequestBody {
    private final String mimeType;
    private final byte[] bytes;

    public ByteArrayBody(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
