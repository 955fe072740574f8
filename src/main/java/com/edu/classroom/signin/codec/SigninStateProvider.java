/*
 * Supplies SignFsmFieldDecoder objects, which take no arguments. A single factory instance lives
 * in the holder class and is created on first use. Each get() returns a new decoder.
 */
package com.edu.classroom.signin.codec;

import dagger.internal.Factory;

public final class SigninStateProvider implements Factory<SignFsmFieldDecoder> {
  @Override
  public SignFsmFieldDecoder get() {
    return newInstance();
  }

  public static SigninStateProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SignFsmFieldDecoder newInstance() {
    return new SignFsmFieldDecoder();
  }

  private static final class SingletonHolder {
    private static final SigninStateProvider INSTANCE = new SigninStateProvider();
  }
}
