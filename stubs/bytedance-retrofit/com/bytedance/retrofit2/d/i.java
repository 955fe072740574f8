package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a raw request body, a() its MIME type and
 * b() its length, a(out) writes it (f, a body held in memory, is one).
 */
public interface i {
    String a();

    long b();

    void a(OutputStream out) throws IOException;
}
