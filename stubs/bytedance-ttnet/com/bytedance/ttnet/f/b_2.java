package com.bytedance.ttnet.f;

import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.v;

/**
 * Stand-in for the maker's network stack (not served): its own interceptor of every retrofit
 * call. The stack's extras (its logging and statistics) are not part of this build, so the request
 * is handed on as it is.
 */
public class b_2 implements com.bytedance.retrofit2.c.a_2 {
    @Override
    public v a(a_3 chain) throws Exception {
        c_2 request = chain.a();
        return chain.a(request);
    }
}
