/*
 * Returns the ServiceCreator from BaseModule and throws NullPointerException through
 * Preconditions.checkNotNull if it is null. The single provider instance from getInstance is what
 * AppComponent passes to Config2Factory, so the network service is fetched whenever the repo is
 * built.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkProvider implements Factory {
  public static NetworkProvider getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public ServiceCreator get() {
    return provideNetwork();
  }

  public static ServiceCreator provideNetwork() {
    return Preconditions.checkNotNull(BaseModule.INSTANCE.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final NetworkProvider instance = new NetworkProvider();
  }
}
