/*
 * Stateless Dagger factory kept as one lazily built instance; each provide call gives a new
 * ClassVideoLogProvider.
 */
package com.edu.classroom.classvideo;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory {
  /**
   * Class initialization of the holder creates INSTANCE on the first getInstance call.
   */
  private static final class Holder {
    private static final ManagerFactory INSTANCE = new ManagerFactory();
  }

  public static ManagerFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static ClassVideoLogProvider createManager() {
    return new ClassVideoLogProvider();
  }

  public ClassVideoLogProvider provide() {
    return createManager();
  }

  @Override
  public Object get() {
    return provide();
  }
}
