package com.bytedance.retrofit2.body;

import com.bytedance.retrofit2.d.i;

/**
 * Stand-in for the maker's retrofit fork (not served): a request body under its readable name
 * (the same as d.i: a() its MIME type, b() its length).
 */
public interface RequestBody extends i {
}
