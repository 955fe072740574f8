package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.Map;

/**
 * Stand-in for the deep-link SDK's network service (the maker's SDK, a plain stand-in): the app
 * sends the SDK's requests and hands back the response body.
 */
public interface INetwork {
    String get(String url, Map<String, String> context, boolean addCommonParam, long timeout);

    String post(String url, Map<String, String> context, byte[] content, long timeout, boolean addCommonParam,
            String contentType, boolean compress);
}
