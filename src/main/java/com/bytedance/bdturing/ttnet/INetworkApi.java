/*
 * Declares the two calls TTNetUtils makes through the network library, a POST and a GET, each
 * taking a full URL, a query map and a header list.
 */
package com.bytedance.bdturing.ttnet;

import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    /**
     * TTNetUtils.httpPost passes null for the query map and an i that writes one fixed byte array.
     */
    @POST
    @Streaming
    com.bytedance.retrofit2.b_2<h> doPost(@Url String url,
                  @QueryMap Map<String, String> params,
                  @Body i body,
                  @HeaderList List<b_2> headers);

    @GET
    com.bytedance.retrofit2.b_2<h> doGet(@AddCommonParam boolean first, @Url String url,
                 @QueryMap Map<String, String> params, @HeaderList List<b_2> headers);
}
