package com.bytedance.retrofit2.d;

/**
 * Stand-in for the maker's retrofit fork (not served): a raw request body, a() its MIME type and
 * b() its length (f, a body held in memory, is one).
 */
public interface i {
    String a();

    long b();
}
