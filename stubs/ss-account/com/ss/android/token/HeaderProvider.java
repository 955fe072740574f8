package com.ss.android.token;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): adds its own headers to a request
 * and hears of new tokens.
 */
public interface HeaderProvider {
    Map<String, String> getHeaders(String url);

    void onTokensUpdated(String tokenName, List<StringPair> tokens);
}
