package com.bytedance.retrofit2.body;

import com.bytedance.retrofit2.d.h;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's retrofit fork (not served): a raw response body under its readable
 * name (the same as d.h): openStream() reads its bytes.
 */
public interface ResponseBody extends h {
    default InputStream openStream() throws IOException {
        return G_();
    }
}
