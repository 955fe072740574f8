/*
 * Builds CoursewareUploadHelper objects by member injection. provide first constructs a helper
 * with its no-argument constructor, then asks each provider for a value and writes it into the
 * helper through HelperInjector. Each call pulls new values from the providers, so scoping depends
 * on how those providers are bound.
 */
package com.edu.classroom.courseware.helper;

import android.content.Context;

import com.edu.classroom.page.api.PageSuspendApi;

import dagger.internal.Factory;

public final class HelperFactory implements Factory {
  private final javax.inject.Provider<PageSuspendApi> repoProvider;

  private final javax.inject.Provider<Context> contextProvider;

  @Override
  public Object get() {
    return provide();
  }

  public static CoursewareUploadHelper newInstance() {
    return new CoursewareUploadHelper();
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until provide runs.
   */
  public HelperFactory(javax.inject.Provider<PageSuspendApi> repoProvider, javax.inject.Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.contextProvider = contextProvider;
  }

  public CoursewareUploadHelper provide() {
    CoursewareUploadHelper instance = newInstance();
    // Fields are injected after construction, so the helper's constructor cannot rely on repo or
    // context being set.
    HelperInjector.injectRepo(instance, repoProvider.get());
    HelperInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * A static creation method that matches the constructor; it only forwards both providers.
   */
  public static HelperFactory create(javax.inject.Provider<PageSuspendApi> repoProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new HelperFactory(repoProvider, contextProvider);
  }
}
