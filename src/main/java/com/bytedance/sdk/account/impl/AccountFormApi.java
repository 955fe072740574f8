package com.bytedance.sdk.account.impl;

import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import java.util.Map;

/**
 * An account API call: its parameters posted as a form to its URL; the answer is read as text.
 */
public interface AccountFormApi {
    @FormUrlEncoded
    @POST
    com.bytedance.retrofit2.b_2<String> post(@Url String url, @FieldMap Map<String, String> fields);
}
