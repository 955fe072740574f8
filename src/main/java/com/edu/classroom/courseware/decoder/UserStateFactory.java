/*
 * Dagger-style factory for UploadPageDecoder. A single factory instance lives in a holder class,
 * and each get or provide call constructs a new decoder.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class UserStateFactory implements Factory {
  private static final class UserStateHolder {
    /**
     * Initialized the first time getInstance loads this holder, exactly once.
     */
    private static final UserStateFactory INSTANCE = new UserStateFactory();
  }

  public static UserStateFactory getInstance() {
    return UserStateFactory.UserStateHolder.INSTANCE;
  }

  public static UploadPageDecoder newInstance() {
    return new UploadPageDecoder();
  }

  public UploadPageDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
