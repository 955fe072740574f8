/*
 * Lazily creates one shared AccountConfigHolder, which takes the application context from
 * AccountFeatureFlags when it is built.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.account.AccountFeatureFlags;

public class AccountConfigHolder implements AccountProvider {
  private static volatile AccountProvider instance;
  private Context context;

  private AccountConfigHolder() {
    this.context = AccountFeatureFlags.getInstance().getApplicationContext();
  }

  public static AccountProvider getInstance() {
    // The volatile field lets this unlocked read see a fully built instance. The second check
    // stops a thread that waited on the lock from building another one.
    if (instance == null) {
      synchronized(AccountConfigHolder.class) {
        if (instance == null) {
          instance = new AccountConfigHolder();
        }
      }
    }

    return instance;
  }

}
