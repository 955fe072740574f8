/*
 * Sends one POST of raw bytes with a given content type to an absolute URL through a service proxy
 * built by RetrofitUtils. It returns resp.e() when resp.d() holds and null otherwise. Any
 * exception from building or running the call reaches the caller.
 */
package com.bytedance.flutter.dynamicart.http;

import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.v;
import com.bytedance.ttnet.utils.RetrofitUtils;

public class DefaultDynamicHttpClient implements ArtHttpClient {
    @Override
    public String post(int timeOutMillSecond, String absoluteUrl, byte[] data, String contentType) throws
            Exception {
        i info = new f(contentType, data);
        v<String> resp =
                RetrofitUtils.a(absoluteUrl, PluginRequestApi.class).post(absoluteUrl, info, timeOutMillSecond)
                        .a();
        if (resp.d()) {
            return resp.e();
        }
        return null;
    }
    public interface PluginRequestApi {
        @Headers(a = "Accept: application/json")
        @POST
        com.bytedance.retrofit2.b_2<String> post(@Url String url, @Body i info, @MaxLength int timeOutMillSecond);
    }
}
