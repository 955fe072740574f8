/*
 * Builds BallotManager objects for Dagger in two steps. First, five provider values go through
 * newInstance into the BallotManager constructor. Then a sixth value, a PlaybackCallback, is
 * assigned to the new object through BallotMembersInjector. All six providers are stored at
 * construction. They are queried again on every get() call, so each call yields a new, fully
 * populated BallotManager.
 */
package com.edu.classroom.tools.ballot;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BallotPresenterFactory implements Factory<BallotManager> {
  private final Provider<BallotRepository> ballotConfigProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<InteractiveSceneProvider> listenerProvider;

  private final Provider<String> sessionIdProvider;

  private final Provider<PlaybackCallback> helperProvider;

  @Override
  public BallotManager get() {
    // The constructor receives only the repository, dispatcher, subscriber, scene provider and
    // session id, in that order. The PlaybackCallback is not among them.
    BallotManager instance = newInstance(ballotConfigProvider.get(), messageProvider.get(), fsmProvider.get(), listenerProvider.get(), sessionIdProvider.get());
    // The helper is set only after the constructor has returned. Any code inside the BallotManager
    // constructor therefore does not see this helper. Dropping this line leaves roomDependencies
    // unset.
    BallotMembersInjector.injectHelper(instance, helperProvider.get());
    return instance;
  }

  /**
   * Objects made through this method alone lack the helper. Callers must apply
   * BallotMembersInjector.injectHelper themselves, as get() does.
   */
  public static BallotManager newInstance(BallotRepository ballotConfig,
      MessageDispatcher message, MultiFieldSubscriber fsm, InteractiveSceneProvider listener,
      String sessionId) {
    return new BallotManager(ballotConfig, message, fsm, listener, sessionId);
  }

  /**
   * The helper provider is stored alongside the others, but it is consumed only after
   * construction, in get().
   */
  public BallotPresenterFactory(Provider<BallotRepository> ballotConfigProvider,
      Provider<MessageDispatcher> messageProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<InteractiveSceneProvider> listenerProvider, Provider<String> sessionIdProvider,
      Provider<PlaybackCallback> helperProvider) {
    this.ballotConfigProvider = ballotConfigProvider;
    this.messageProvider = messageProvider;
    this.fsmProvider = fsmProvider;
    this.listenerProvider = listenerProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.helperProvider = helperProvider;
  }

  public static BallotPresenterFactory create(Provider<BallotRepository> ballotConfigProvider,
      Provider<MessageDispatcher> messageProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<InteractiveSceneProvider> listenerProvider, Provider<String> sessionIdProvider,
      Provider<PlaybackCallback> helperProvider) {
    return new BallotPresenterFactory(ballotConfigProvider, messageProvider, fsmProvider, listenerProvider, sessionIdProvider, helperProvider)
    ;
  }
}
