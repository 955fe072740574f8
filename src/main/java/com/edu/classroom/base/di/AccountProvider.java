/*
 * Returns the AccountConfig from BaseModule. Preconditions.checkNotNull throws
 * NullPointerException, with the quoted message, if BaseModule returns null.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.account.AccountConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountProvider implements Factory {
  @Override
  public AccountConfig get() {
    return provideAccount();
  }

  public static AccountConfig provideAccount() {
    return Preconditions.checkNotNull(BaseModule.INSTANCE.provideAccountService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
