/*
 * Supplies PageManagerImpl objects, passing each one the MultiFieldSubscriber the provider returns
 * at that moment. get() and providePageController() build a new manager per call, the static
 * newPageController builds one from a subscriber already in hand, and create is a plain wrapper
 * around the constructor.
 */
package com.edu.classroom.page;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageControllerFactory implements Factory<PageManagerImpl> {
  private final Provider<MultiFieldSubscriber> stateMachineProvider;

  @Override
  public PageManagerImpl get() {
    return providePageController();
  }

  public PageManagerImpl providePageController() {
    return newPageController(stateMachineProvider.get());
  }

  public PageControllerFactory(Provider<MultiFieldSubscriber> stateMachineProvider) {
    this.stateMachineProvider = stateMachineProvider;
  }

  public static PageManagerImpl newPageController(MultiFieldSubscriber stateMachine) {
    return new PageManagerImpl(stateMachine);
  }

  public static PageControllerFactory create(Provider<MultiFieldSubscriber> stateMachineProvider) {
    return new PageControllerFactory(stateMachineProvider);
  }
}
