package com.bytedance.sdk.account.legacy;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the older generation of the
 * account API, of which the app calls nothing.
 */
public interface AccountLegacyApi {
}
