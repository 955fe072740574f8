package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.AccountEventListener;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the account manager that hands
 * the session's events (impl/e) to the app's listeners.
 */
public final class AccountImpl {
    private final e session;

    private AccountImpl(Context context) {
        session = e.a(context);
    }

    public static AccountImpl getInstance(Context context) {
        return new AccountImpl(context);
    }

    public void addListener(AccountEventListener listener) {
        session.a(listener);
    }
}
