package com.bytedance.ttnet;

import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's network engine (not served): its generic service, a GET of any url
 * whose body comes back as text.
 */
public interface INetworkApi {
    @GET
    com.bytedance.retrofit2.b_2<String> doGet(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength,
                                              @Url String url, @QueryMap Map<String, String> params,
                                              @HeaderList List<b_2> headers, @ExtraInfo Object extraInfo);
}
