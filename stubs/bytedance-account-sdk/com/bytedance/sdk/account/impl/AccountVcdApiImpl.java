package com.bytedance.sdk.account.impl;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the account API shared between
 * the maker's apps (nothing of it is called).
 */
public final class AccountVcdApiImpl {
    private static final AccountVcdApiImpl INSTANCE = new AccountVcdApiImpl();

    public static AccountVcdApiImpl instance() {
        return INSTANCE;
    }
}
