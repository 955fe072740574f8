/*
 * Wires a UserRepositoryImpl into the dependency graph. Both providers are stored as given, and
 * get() reads the service creator and the room id from them at call time. Those two values go to
 * newInstance, the only place that calls the constructor.
 */
package com.edu.classroom.user.repo;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() makes a new UserRepositoryImpl from the network service and room id providers.
 */
public final class UserRepositoryFactory implements Factory<UserRepositoryImpl> {
  private final Provider<ServiceCreator> retrofit;

  private final Provider<String> roomId;

  public UserRepositoryFactory(Provider<ServiceCreator> retrofit, Provider<String> roomId) {
    this.retrofit = retrofit;
    this.roomId = roomId;
  }

  @Override
  public UserRepositoryImpl get() {
    // Nothing is cached, so two get() calls give two repositories even if the providers return the
    // same objects.
    return newInstance(retrofit.get(), roomId.get());
  }

  public static UserRepositoryFactory create(Provider<ServiceCreator> retrofit,
      Provider<String> roomId) {
    return new UserRepositoryFactory(retrofit, roomId);
  }

  public static UserRepositoryImpl newInstance(ServiceCreator retrofit, String roomId) {
    return new UserRepositoryImpl(retrofit, roomId);
  }
}
