/*
 * Supplies SignApiImpl objects with no dependencies. getInstance returns one lazily created shared
 * factory, but get() constructs a new SignApiImpl on every call.
 */
package com.edu.classroom.signin.data;

import dagger.internal.Factory;

public final class SigninDataProvider implements Factory<SignApiImpl> {
  @Override
  public SignApiImpl get() {
    return newInstance();
  }

  public static SigninDataProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SignApiImpl newInstance() {
    return new SignApiImpl();
  }

  private static final class SingletonHolder {
    private static final SigninDataProvider INSTANCE = new SigninDataProvider();
  }
}
