/*
 * Stateless Dagger factory kept as one lazily built instance; each provide call returns a new
 * PlayerDataDecoder.
 */
package com.edu.classroom.classvideo.reporting;

import dagger.internal.Factory;

public final class TrackerFactory implements Factory {
  /**
   * Class initialization of the holder creates INSTANCE on the first getInstance call.
   */
  private static final class Holder {
    private static final TrackerFactory INSTANCE = new TrackerFactory();
  }

  public static TrackerFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static PlayerDataDecoder createTracker() {
    return new PlayerDataDecoder();
  }

  public PlayerDataDecoder provide() {
    return createTracker();
  }

  @Override
  public Object get() {
    return provide();
  }
}
