/*
 * Builds GroupingManagerImpl objects from a RoomStateObserver. get() fetches a new observer from
 * the stored provider on each call, while newInstance() takes an observer the caller already
 * holds.
 */
package com.edu.classroom.tools.grouping;

import com.edu.classroom.message.fsm.RoomStateObserver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupingFactory implements Factory<GroupingManagerImpl> {
  private final Provider<RoomStateObserver> fsmProvider;

  public GroupingFactory(Provider<RoomStateObserver> fsmProvider) {
    this.fsmProvider = fsmProvider;
  }

  @Override
  public GroupingManagerImpl get() {
    // Nothing is cached here, so every call queries fsmProvider again and constructs a separate
    // manager.
    return newInstance(fsmProvider.get());
  }

  public static GroupingFactory create(Provider<RoomStateObserver> fsmProvider) {
    return new GroupingFactory(fsmProvider);
  }

  public static GroupingManagerImpl newInstance(RoomStateObserver fsm) {
    return new GroupingManagerImpl(fsm);
  }
}
