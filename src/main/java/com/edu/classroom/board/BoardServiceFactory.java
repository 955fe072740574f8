/*
 * Dagger factory that builds a PacketSubmitter by passing the ServiceCreator from networkProvider
 * to its constructor, with no further injection.
 */
package com.edu.classroom.board;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardServiceFactory implements Factory<PacketSubmitter> {
  private final Provider<ServiceCreator> networkProvider;
  
  @Override
  public PacketSubmitter get() {
    return provideService();
  }
  
  public PacketSubmitter provideService() {
    // Returns a new PacketSubmitter per call; the ServiceCreator is fetched from the provider each
    // time.
    return newInstance(networkProvider.get());
  }
  
  public BoardServiceFactory(Provider<ServiceCreator> networkProvider) {
    this.networkProvider = networkProvider;
  }
  
  public static PacketSubmitter newInstance(ServiceCreator serviceCreator) {
    return new PacketSubmitter(serviceCreator);
  }
  
  public static BoardServiceFactory create(Provider<ServiceCreator> networkProvider) {
    return new BoardServiceFactory(networkProvider);
  }
}
