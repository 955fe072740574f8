package com.bytedance.crash.util;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the default report encoding: the bytes as they are (the maker's cipher is not rebuilt). */
public final class BytesCodec {
    private BytesCodec() {
    }

    public static byte[] encode(byte[] bytes) {
        return bytes;
    }
}
