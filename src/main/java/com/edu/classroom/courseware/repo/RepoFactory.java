/*
 * Dagger-style factory for CoursewareRepoImpl. provide asks the ServiceCreator provider for a
 * value on each call and passes it to a new repository, so each call returns a separate repository
 * instance.
 */
package com.edu.classroom.courseware.repo;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;

public final class RepoFactory implements Factory {
  private final javax.inject.Provider<ServiceCreator> serviceCreatorProvider;

  @Override
  public Object get() {
    return provide();
  }

  public static CoursewareRepoImpl newInstance(ServiceCreator serviceCreator) {
    return new CoursewareRepoImpl(serviceCreator);
  }

  /**
   * Holds the provider only; the ServiceCreator is fetched lazily inside provide.
   */
  public RepoFactory(javax.inject.Provider<ServiceCreator> serviceCreatorProvider) {
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  public CoursewareRepoImpl provide() {
    // A provider that returns null hands null straight to the repository constructor.
    return newInstance(serviceCreatorProvider.get());
  }

  public static RepoFactory create(javax.inject.Provider<ServiceCreator> serviceCreatorProvider) {
    return new RepoFactory(serviceCreatorProvider);
  }
}
