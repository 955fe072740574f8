/*
 * Sets an already built ClassroomConfigManager's repo field to the given repository.
 */
package com.edu.classroom.base.config2;

public final class Config2Injector {
  public static void injectStore(ClassroomConfigManager instance, ClassroomConfigRepo store) {
    instance.repo = store;
  }
}
