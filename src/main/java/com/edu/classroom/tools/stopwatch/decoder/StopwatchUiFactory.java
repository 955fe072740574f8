package com.edu.classroom.tools.stopwatch.decoder;

import dagger.internal.Factory;

/**
 * Stateless factory; a single shared instance, while get() returns a new StopwatchApi each time.
 */
public final class StopwatchUiFactory implements Factory<StopwatchApi> {
  @Override
  public StopwatchApi get() {
    return newInstance();
  }

  public static StopwatchUiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StopwatchApi newInstance() {
    return new StopwatchApi();
  }

  private static final class InstanceHolder {
    private static final StopwatchUiFactory INSTANCE = new StopwatchUiFactory();
  }
}
