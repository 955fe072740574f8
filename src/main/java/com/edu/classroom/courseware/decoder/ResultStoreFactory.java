/*
 * Dagger-style factory for UpdateEquipmentTipsDecoder. The factory is a lazily created singleton,
 * and each get or provide call returns a new decoder rather than a cached one.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class ResultStoreFactory implements Factory {
  private static final class ResultStoreHolder {
    /**
     * Built on first access to the holder class; the class initialization guarantees exactly one
     * instance.
     */
    private static final ResultStoreFactory INSTANCE = new ResultStoreFactory();
  }

  public static ResultStoreFactory getInstance() {
    return ResultStoreFactory.ResultStoreHolder.INSTANCE;
  }

  public static UpdateEquipmentTipsDecoder newInstance() {
    return new UpdateEquipmentTipsDecoder();
  }

  public UpdateEquipmentTipsDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
