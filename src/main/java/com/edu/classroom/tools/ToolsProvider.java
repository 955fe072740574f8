/*
 * Supplies MarkManager objects with no dependencies. getInstance returns a single lazily created
 * factory, and get() builds a new MarkManager each time.
 */
package com.edu.classroom.tools;

import dagger.internal.Factory;

public final class ToolsProvider implements Factory<MarkManager> {
  @Override
  public MarkManager get() {
    return newInstance();
  }

  public static ToolsProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static MarkManager newInstance() {
    return new MarkManager();
  }

  private static final class SingletonHolder {
    private static final ToolsProvider INSTANCE = new ToolsProvider();
  }
}
