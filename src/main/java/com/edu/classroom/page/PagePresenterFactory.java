/*
 * Supplies PhotoUploader objects, each constructed with the ServiceCreator the provider returns
 * when get() runs. get() and providePagePresenter() both end in the static newPagePresenter, which
 * constructs a new PhotoUploader on every call; create only wraps the constructor.
 */
package com.edu.classroom.page;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PagePresenterFactory implements Factory<PhotoUploader> {
  private final Provider<ServiceCreator> networkProvider;

  @Override
  public PhotoUploader get() {
    return providePagePresenter();
  }

  public PhotoUploader providePagePresenter() {
    return newPagePresenter(networkProvider.get());
  }

  public PagePresenterFactory(Provider<ServiceCreator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  public static PhotoUploader newPagePresenter(ServiceCreator serviceCreator) {
    return new PhotoUploader(serviceCreator);
  }

  public static PagePresenterFactory create(Provider<ServiceCreator> networkProvider) {
    return new PagePresenterFactory(networkProvider);
  }
}
