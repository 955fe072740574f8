/*
 * Hands out a single shared factory that constructs a new FollowFsmDecoder on every get, keeping
 * no dependencies or state between calls.
 */
package com.edu.classroom.follow.fsm;

import dagger.internal.Factory;

public final class FollowCodecFactory implements Factory<FollowFsmDecoder> {
  public static FollowCodecFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FollowFsmDecoder newFollowFsmDecoder() {
    return new FollowFsmDecoder();
  }

  @Override
  public FollowFsmDecoder get() {
    return newFollowFsmDecoder();
  }

  private static final class InstanceHolder {
    private static final FollowCodecFactory INSTANCE = new FollowCodecFactory();
  }
}
