/*
 * Hands out a new AiRecordPlayStatus on each get or createHelper call, with no inputs. The
 * provider itself is a single instance, created lazily through the nested holder class.
 */
package com.edu.classroom.airecord.state;

import dagger.internal.Factory;

public final class RecordHelperProvider implements Factory {
  public static RecordHelperProvider getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public AiRecordPlayStatus get() {
    return createHelper();
  }

  public static AiRecordPlayStatus createHelper() {
    return new AiRecordPlayStatus();
  }

  private static final class InstanceHolder {
    private static final RecordHelperProvider instance = new RecordHelperProvider();
  }
}
