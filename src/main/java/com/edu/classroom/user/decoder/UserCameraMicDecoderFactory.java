package com.edu.classroom.user.decoder;

import dagger.internal.Factory;

/**
 * UserCameraMicStateDecoder needs no dependencies: one factory instance, made on first use; each get()
 * returns a new decoder.
 */
public final class UserCameraMicDecoderFactory implements Factory<UserCameraMicStateDecoder> {
  @Override
  public UserCameraMicStateDecoder get() {
    return newInstance();
  }

  public static UserCameraMicDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static UserCameraMicStateDecoder newInstance() {
    return new UserCameraMicStateDecoder();
  }

  private static final class InstanceHolder {
    private static final UserCameraMicDecoderFactory INSTANCE = new UserCameraMicDecoderFactory();
  }
}
