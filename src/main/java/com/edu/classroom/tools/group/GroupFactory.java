/*
 * Builds GroupManagerImpl objects for Dagger from a GroupRepository and a session id. The two
 * providers are stored at construction. They are read on each get() call and forwarded through
 * newInstance to the GroupManagerImpl constructor.
 */
package com.edu.classroom.tools.group;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupFactory implements Factory<GroupManagerImpl> {
  private final Provider<GroupRepository> groupStateProvider;

  private final Provider<String> sessionIdProvider;

  @Override
  public GroupManagerImpl get() {
    // Each call fetches fresh provider values and returns a new GroupManagerImpl.
    return newInstance(groupStateProvider.get(), sessionIdProvider.get());
  }

  public GroupFactory(Provider<GroupRepository> groupStateProvider,
      Provider<String> sessionIdProvider) {
    this.groupStateProvider = groupStateProvider;
    this.sessionIdProvider = sessionIdProvider;
  }

  /**
   * The repository is passed before the session id, matching the constructor.
   */
  public static GroupManagerImpl newInstance(GroupRepository groupState, String sessionId) {
    return new GroupManagerImpl(groupState, sessionId);
  }

  public static GroupFactory create(Provider<GroupRepository> groupStateProvider,
      Provider<String> sessionIdProvider) {
    return new GroupFactory(groupStateProvider, sessionIdProvider);
  }
}
