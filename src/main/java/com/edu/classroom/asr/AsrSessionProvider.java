/*
 * Hands out a new AsrSession on each get or createSession call, with no inputs. The provider
 * itself is a single instance, created lazily through the nested holder class.
 */
package com.edu.classroom.asr;

import dagger.internal.Factory;

public final class AsrSessionProvider implements Factory {
  public static AsrSessionProvider getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public AsrSession get() {
    return createSession();
  }

  public static AsrSession createSession() {
    return new AsrSession();
  }

  private static final class InstanceHolder {
    private static final AsrSessionProvider instance = new AsrSessionProvider();
  }
}
