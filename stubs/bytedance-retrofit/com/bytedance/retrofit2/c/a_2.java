package com.bytedance.retrofit2.c;

import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.v;

/**
 * Stand-in for the maker's retrofit fork (not served): an interceptor. a(chain) sees the request
 * (chain.a()), may replace it, and hands it on with chain.a(request), which returns the response
 * with its body already converted. Interceptors run in the order they were added; the last hop
 * sends the request and converts the answer.
 */
public interface a_2 {
    v a(a_3 chain) throws Exception;

    interface a_3 {
        c_2 a();

        v a(c_2 request) throws Exception;
    }
}
