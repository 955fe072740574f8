package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.k;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): the carrier
 * sign-in API; b(callback) signs in with the number the carrier vouches for.
 */
public interface e {
    void b(k callback);
}
