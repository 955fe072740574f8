/*
 * Builds SmallGroupFsmManager for Dagger. A RoomStateObserver and an RtcMessageSender go to the
 * constructor. SmallGroupFsmManagerMembersInjector then sets an RtcStreamController and a String.
 * Every get() returns a new manager.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.message.fsm.RoomStateObserver;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmallGroupFsmManagerFactory implements Factory {
  private final Provider<RoomStateObserver> fsmLifecycleProvider;

  private final Provider<RtcMessageSender> roomProvider;

  private final Provider<RtcStreamController> infoProvider;

  /**
   * Supplies the String that is later written to the manager's roomId field.
   */
  private final Provider<String> nameProvider;

  public static SmallGroupFsmManagerFactory create(Provider<RoomStateObserver> fsmLifecycleProvider,
      Provider<RtcMessageSender> roomProvider,
      Provider<RtcStreamController> infoProvider, Provider<String> nameProvider) {
    return new SmallGroupFsmManagerFactory(fsmLifecycleProvider, roomProvider, infoProvider, nameProvider);
  }

  /**
   * Returns a manager without the validStreamManager or roomId values that create() sets.
   */
  public static SmallGroupFsmManager newInstance(RoomStateObserver fsmLifecycle,
      RtcMessageSender room) {
    return new SmallGroupFsmManager(fsmLifecycle, room);
  }

  public SmallGroupFsmManagerFactory(
      Provider<RoomStateObserver> fsmLifecycleProvider,
      Provider<RtcMessageSender> roomProvider,
      Provider<RtcStreamController> infoProvider,
      Provider<String> nameProvider) {
    this.fsmLifecycleProvider = fsmLifecycleProvider;
    this.roomProvider = roomProvider;
    this.infoProvider = infoProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public SmallGroupFsmManager create() {
    // Both setters run after the constructor returns, so the constructor cannot depend on either
    // value. Providers are read in the order fsmLifecycle, room, info, name.
    SmallGroupFsmManager instance = newInstance(fsmLifecycleProvider.get(), roomProvider.get());
    SmallGroupFsmManagerMembersInjector.setInfo(instance, infoProvider.get());
    SmallGroupFsmManagerMembersInjector.setName(instance, nameProvider.get());
    return instance;
  }
}
