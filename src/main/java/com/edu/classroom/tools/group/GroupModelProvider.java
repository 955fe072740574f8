/*
 * Supplies GroupRepositoryImpl objects with no dependencies. The holder class creates one factory
 * lazily for getInstance, while each get() call builds a new repository.
 */
package com.edu.classroom.tools.group;

import dagger.internal.Factory;

public final class GroupModelProvider implements Factory<GroupRepositoryImpl> {
  @Override
  public GroupRepositoryImpl get() {
    return newInstance();
  }

  public static GroupModelProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static GroupRepositoryImpl newInstance() {
    return new GroupRepositoryImpl();
  }

  private static final class SingletonHolder {
    private static final GroupModelProvider INSTANCE = new GroupModelProvider();
  }
}
