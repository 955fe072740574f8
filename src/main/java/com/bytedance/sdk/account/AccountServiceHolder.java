package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.account.AccountFeatureFlags;

public class AccountServiceHolder implements AccountExtraApi {
  /**
   * volatile is needed for the double-checked locking in getInstance, so no thread sees a
   * half-built instance.
   */
  private static volatile AccountExtraApi instance;
  private Context context;

  private AccountServiceHolder() {
    // Reads the application context once, on first getInstance call, so AccountFeatureFlags must
    // be set up before then.
    this.context = AccountFeatureFlags.getInstance().getApplicationContext();
  }

  public static AccountExtraApi getInstance() {
    if (instance == null) {
      synchronized(AccountServiceHolder.class) {
        if (instance == null) {
          instance = new AccountServiceHolder();
        }
      }
    }

    return instance;
  }

}
