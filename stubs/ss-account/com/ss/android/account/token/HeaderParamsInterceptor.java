package com.ss.android.account.token;

import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.v;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the interceptor that puts the
 * account's header params on each request. The stand-in holds no login token, so requests go on
 * as they are.
 */
public class HeaderParamsInterceptor implements a_2 {
    @Override
    public v a(a_3 chain) throws Exception {
        return chain.a(chain.a());
    }
}
