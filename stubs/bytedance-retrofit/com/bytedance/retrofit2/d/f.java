package com.bytedance.retrofit2.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a raw body held in memory; g() its bytes.
 */
public class f implements h, i {
    private final String mimeType;
    private final byte[] bytes;

    public f(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public long b() {
        return bytes.length;
    }

    @Override
    public void a(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override
    public InputStream G_() {
        return new ByteArrayInputStream(bytes);
    }

    public byte[] g() {
        return bytes;
    }
}
