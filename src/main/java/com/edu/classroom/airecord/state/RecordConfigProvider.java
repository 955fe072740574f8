/*
 * Hands out a new PlaybackClock on each get or createConfig call, with no inputs. The provider
 * itself is a single instance, created lazily through the nested holder class.
 */
package com.edu.classroom.airecord.state;

import dagger.internal.Factory;

public final class RecordConfigProvider implements Factory {
  public static RecordConfigProvider getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public PlaybackClock get() {
    return createConfig();
  }

  public static PlaybackClock createConfig() {
    return new PlaybackClock();
  }

  private static final class InstanceHolder {
    private static final RecordConfigProvider instance = new RecordConfigProvider();
  }
}
