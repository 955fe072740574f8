/*
 * Builds StopwatchManager objects from a MultiFieldSubscriber. get() pulls a subscriber from the
 * stored provider on each call, while newInstance() accepts one the caller already has.
 */
package com.edu.classroom.tools.stopwatch;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StopwatchFactory implements Factory<StopwatchManager> {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  public StopwatchFactory(Provider<MultiFieldSubscriber> fsmProvider) {
    this.fsmProvider = fsmProvider;
  }

  @Override
  public StopwatchManager get() {
    // No caching happens here: every call queries fsmProvider again and constructs a new
    // StopwatchManager.
    return newInstance(fsmProvider.get());
  }

  public static StopwatchFactory create(Provider<MultiFieldSubscriber> fsmProvider) {
    return new StopwatchFactory(fsmProvider);
  }

  public static StopwatchManager newInstance(MultiFieldSubscriber fsm) {
    return new StopwatchManager(fsm);
  }
}
