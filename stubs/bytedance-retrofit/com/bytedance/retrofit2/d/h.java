package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a raw response body. a() its MIME type,
 * b() its length (-1 when unknown), G_() a stream of its bytes.
 */
public interface h {
    String a();

    long b();

    InputStream G_() throws IOException;
}
