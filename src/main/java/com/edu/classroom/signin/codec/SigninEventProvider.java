/*
 * Supplies SignStatisticDecoder objects, which take no dependencies. The holder class creates one
 * shared factory lazily, on the first getInstance call, but every get() still builds a new
 * decoder.
 */
package com.edu.classroom.signin.codec;

import dagger.internal.Factory;

public final class SigninEventProvider implements Factory<SignStatisticDecoder> {
  @Override
  public SignStatisticDecoder get() {
    return newInstance();
  }

  public static SigninEventProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SignStatisticDecoder newInstance() {
    return new SignStatisticDecoder();
  }

  private static final class SingletonHolder {
    private static final SigninEventProvider INSTANCE = new SigninEventProvider();
  }
}
