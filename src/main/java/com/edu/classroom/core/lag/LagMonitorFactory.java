/*
 * Each get constructs a new FrameCollector with no arguments. The factory holds no state, so
 * create returns one shared instance from a lazy holder.
 */
package com.edu.classroom.core.lag;

import dagger.internal.Factory;

public final class LagMonitorFactory implements Factory<FrameCollector> {
  @Override
  public FrameCollector get() {
    return provideLagMonitor();
  }

  public static LagMonitorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FrameCollector provideLagMonitor() {
    return new FrameCollector();
  }

  private static final class InstanceHolder {
    private static final LagMonitorFactory INSTANCE = new LagMonitorFactory();
  }
}
