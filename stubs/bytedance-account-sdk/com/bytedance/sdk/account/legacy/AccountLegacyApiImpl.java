package com.bytedance.sdk.account.legacy;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the older account API (nothing
 * of it is called).
 */
public final class AccountLegacyApiImpl implements AccountLegacyApi {
    private static final AccountLegacyApiImpl INSTANCE = new AccountLegacyApiImpl();

    public static AccountLegacyApi instance() {
        return INSTANCE;
    }
}
