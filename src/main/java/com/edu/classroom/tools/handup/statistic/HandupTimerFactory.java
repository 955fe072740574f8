/*
 * Supplies HandUpStatisticDecoder objects with no dependencies. create() returns a single shared
 * factory, but get() and newInstance() construct a new decoder on each call.
 */
package com.edu.classroom.tools.handup.statistic;

import dagger.internal.Factory;

public final class HandupTimerFactory implements Factory<HandUpStatisticDecoder> {
  @Override
  public HandUpStatisticDecoder get() {
    return newInstance();
  }

  public static HandupTimerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HandUpStatisticDecoder newInstance() {
    return new HandUpStatisticDecoder();
  }

  /**
   * INSTANCE is created when create() first accesses this holder class. The JVM runs that
   * initialization only once, so no locking is needed.
   */
  private static final class InstanceHolder {
    private static final HandupTimerFactory INSTANCE = new HandupTimerFactory();
  }
}
