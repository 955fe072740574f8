package com.ss.android.account.token;

import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.v;
import com.ss.android.token.TokenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): the network interceptor that adds
 * the token manager's headers (the session's x-tt-token) to each request.
 */
public class TokenRetrofitService implements a_2 {
    @Override
    public v a(a_2.a_3 chain) throws Exception {
        c_2 request = chain.a();
        Map<String, String> headers = TokenManager.getHeaders(request.b());
        if (headers == null || headers.isEmpty()) {
            return chain.a(request);
        }
        List<b_2> list = new ArrayList<>(request.c());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            list.add(new b_2(entry.getKey(), entry.getValue()));
        }
        return chain.a(request.k().a(list).a());
    }
}
