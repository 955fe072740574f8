/*
 * Builds a ClassroomConfigRepo around a ServiceCreator taken from a Provider, making a new repo on
 * each get or newConfig call. AppComponent wires it to NetworkProvider and feeds it into
 * Config2ManagerProvider.
 */
package com.edu.classroom.base.config2;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Config2Factory implements Factory {
  private final Provider<ServiceCreator> networkProvider;

  @Override
  public Object get() {
    return newConfig();
  }

  public ClassroomConfigRepo newConfig() {
    return createConfig(networkProvider.get());
  }

  public Config2Factory(Provider<ServiceCreator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  public static ClassroomConfigRepo createConfig(ServiceCreator network) {
    return new ClassroomConfigRepo(network);
  }

  public static Config2Factory create(Provider<ServiceCreator> networkProvider) {
    return new Config2Factory(networkProvider);
  }
}
