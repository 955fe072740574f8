package com.bytedance.retrofit2.b;

/**
 * Stand-in for the maker's retrofit fork (not served): the HTTP client of a retrofit; a() the
 * okhttp call factory it sends with. a_3 makes one.
 */
public interface a_2 {
    okhttp3.Call.Factory a();

    interface a_3 {
        a_2 a();
    }
}
