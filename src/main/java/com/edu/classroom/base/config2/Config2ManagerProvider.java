/*
 * Builds a ClassroomConfigManager with its no-argument constructor, then sets its repo through
 * Config2Injector. This provider makes a new manager on each get. AppComponent wraps it in
 * DoubleCheck so that only one manager exists per component.
 */
package com.edu.classroom.base.config2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Config2ManagerProvider implements Factory {
  private final Provider<ClassroomConfigRepo> storeProvider;

  @Override
  public ClassroomConfigManager get() {
    ClassroomConfigManager instance = createManager();
    // Until this line the manager's repo is unset, so its constructor must not use the repo.
    Config2Injector.injectStore(instance, storeProvider.get());
    return instance;
  }

  public Config2ManagerProvider(Provider<ClassroomConfigRepo> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static ClassroomConfigManager createManager() {
    return new ClassroomConfigManager();
  }

  public static Config2ManagerProvider create(Provider<ClassroomConfigRepo> storeProvider) {
    return new Config2ManagerProvider(storeProvider);
  }
}
