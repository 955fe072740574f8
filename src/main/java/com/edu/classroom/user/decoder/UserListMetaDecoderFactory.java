package com.edu.classroom.user.decoder;

import dagger.internal.Factory;

/**
 * UserListMetaDecoder needs no dependencies: one factory instance, made on first use; each get()
 * returns a new decoder.
 */
public final class UserListMetaDecoderFactory implements Factory<UserListMetaDecoder> {
  @Override
  public UserListMetaDecoder get() {
    return newInstance();
  }

  public static UserListMetaDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static UserListMetaDecoder newInstance() {
    return new UserListMetaDecoder();
  }

  private static final class InstanceHolder {
    private static final UserListMetaDecoderFactory INSTANCE = new UserListMetaDecoderFactory();
  }
}
