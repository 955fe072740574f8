package com.bytedance.ug.sdk.deeplink;

import java.util.List;

/**
 * Stand-in for the deep-link SDK's app-link callback (the maker's SDK, a plain stand-in): the
 * hosts of the app's https links, and the app's handling of the scheme that such a link carries.
 */
public interface CallBackForAppLink {
    List<String> getHostList();

    boolean dealWithSchema(String url);
}
