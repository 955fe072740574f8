/*
 * Supplies DarkRoomMessageDecoder objects that take no dependencies. getInstance returns one
 * lazily created shared factory, yet get() constructs a new decoder on every call.
 */
package com.edu.classroom.tools.dark.decode;

import dagger.internal.Factory;

public final class DarkModeProvider implements Factory<DarkRoomMessageDecoder> {
  @Override
  public DarkRoomMessageDecoder get() {
    return newInstance();
  }

  public static DarkModeProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static DarkRoomMessageDecoder newInstance() {
    return new DarkRoomMessageDecoder();
  }

  private static final class SingletonHolder {
    private static final DarkModeProvider INSTANCE = new DarkModeProvider();
  }
}
