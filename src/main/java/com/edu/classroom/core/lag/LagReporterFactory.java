/*
 * Builds a LagMonitor around a FrameCollector. get takes a collector from the injected provider
 * and passes it to newInstance, so each LagMonitor wraps whatever that provider returns, new or
 * shared. create makes a new factory on every call.
 */
package com.edu.classroom.core.lag;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LagReporterFactory implements Factory<LagMonitor> {
  private final Provider<FrameCollector> lagMonitorProvider;

  @Override
  public LagMonitor get() {
    return newInstance(lagMonitorProvider.get());
  }

  public LagReporterFactory(Provider<FrameCollector> lagMonitorProvider) {
    this.lagMonitorProvider = lagMonitorProvider;
  }

  public static LagReporterFactory create(Provider<FrameCollector> lagMonitorProvider) {
    return new LagReporterFactory(lagMonitorProvider);
  }

  public static LagMonitor newInstance(FrameCollector lagMonitor) {
    return new LagMonitor(lagMonitor);
  }
}
