/*
 * Stateless Dagger factory kept as one lazily built instance; each provide call returns a new
 * PlayerFsmFieldDecoder.
 */
package com.edu.classroom.classvideo.reporting;

import dagger.internal.Factory;

public final class ReporterFactory implements Factory {
  /**
   * Class initialization of the holder creates INSTANCE on the first getInstance call.
   */
  private static final class Holder {
    private static final ReporterFactory INSTANCE = new ReporterFactory();
  }

  public static ReporterFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static PlayerFsmFieldDecoder createReporter() {
    return new PlayerFsmFieldDecoder();
  }

  public PlayerFsmFieldDecoder provide() {
    return createReporter();
  }

  @Override
  public Object get() {
    return provide();
  }
}
