package com.bytedance.ttnet.f;

import com.bytedance.ttnet.utils.RetrofitUtils;

/**
 * Stand-in for the maker's network stack (not served): the HTTP client a retrofit sends with,
 * the shared okhttp client of RetrofitUtils (which applies the server setting).
 */
public class c_2 implements com.bytedance.retrofit2.b.a_2 {
    @Override
    public okhttp3.Call.Factory a() {
        return RetrofitUtils.client();
    }
}
