/*
 * Returns the ClassroomConfig from BaseModule. Preconditions.checkNotNull throws
 * NullPointerException if BaseModule returns null.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.setting.ClassroomConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvider implements Factory {
  @Override
  public ClassroomConfig get() {
    return provideSettings();
  }

  public static ClassroomConfig provideSettings() {
    return Preconditions.checkNotNull(BaseModule.INSTANCE.provideSettingService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
