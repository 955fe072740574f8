/*
 * Creates FeedbackRepository objects from an app id provider. Each get reads the provider again,
 * so a provider that returns different strings gives repositories with different ids.
 */
package com.edu.classroom.feedback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackFactory implements Factory<FeedbackRepository> {
  private final Provider<String> appId;

  @Override
  public FeedbackRepository get() {
    return newFeedbackRepository(appId.get());
  }

  public static FeedbackFactory create(Provider<String> appId) {
    return new FeedbackFactory(appId);
  }

  public static FeedbackRepository newFeedbackRepository(String appId) {
    return new FeedbackRepository(appId);
  }

  public FeedbackFactory(Provider<String> appId) {
    this.appId = appId;
  }
}
