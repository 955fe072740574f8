/*
 * Builds the live board object for Dagger. get() creates a LiveBoardStrategy with its no-argument
 * constructor, then assigns twelve fields through BoardFieldInjector, one provider per field, and
 * returns it. The injected list and its order match BoardComponentFactory's, which differs only by
 * also passing a PlaybackCallback to its constructor. A dependency added to BoardFieldInjector
 * must therefore be wired in both factories to reach both board kinds. Each get() reads every
 * provider again and caches nothing.
 */
package com.edu.classroom.board;

import android.content.Context;

import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.base.account.AccountConfig;
import com.edu.classroom.base.setting.ClassroomConfig;
import com.edu.classroom.doodle.callback.DoodleRemoteService;
import com.edu.classroom.doodle.callback.DoodleSaveCallback;
import com.edu.classroom.doodle.out.DoodleLogger;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardPresenterFactory implements Factory<LiveBoardStrategy> {
  /**
   * Feeds the roomId field.
   */
  private final Provider<String> boardIdProvider;
  
  private final Provider<Context> contextProvider;
  
  private final Provider<ClassroomConfig> settingsProvider;
  
  private final Provider<AccountConfig> accountProvider;
  
  /**
   * Its DoodleRemoteService is stored in dataProvider.
   */
  private final Provider<DoodleRemoteService> doodleToolProvider;
  
  private final Provider<DoodleLogger> doodleOutputProvider;
  
  /**
   * Its DoodleSaveCallback is stored in doodleSender.
   */
  private final Provider<DoodleSaveCallback> doodleStyleProvider;
  
  private final Provider<MessageDispatcher> messageBusProvider;
  
  /**
   * Feeds the pageManager field.
   */
  private final Provider<PageDataProvider> pageApiProvider;
  
  /**
   * Feeds the authorizeManager field.
   */
  private final Provider<AuthPublisher> authorizerProvider;

  /**
   * Feeds the fsmManager field.
   */
  private final Provider<MultiFieldSubscriber> messageStateProvider;

  /**
   * Feeds the boardProvider field.
   */
  private final Provider<ActionListener> sessionProvider;

  /**
   * Returns a bare LiveBoardStrategy with every injectable field unset; only providePresenter
   * wires it.
   */
  public static LiveBoardStrategy newInstance() {
    return new LiveBoardStrategy();
  }
  
  @Override
  public LiveBoardStrategy get() {
    return providePresenter();
  }
  
  public LiveBoardStrategy providePresenter() {
    // The constructor runs before any injection, so LiveBoardStrategy cannot use these fields
    // while it is being constructed.
    LiveBoardStrategy instance = newInstance();
    // Values are stored as the providers return them, null included. A provider that throws aborts
    // the build, and the half-wired instance is never returned.
    BoardFieldInjector.injectBoardId(instance, boardIdProvider.get());
    BoardFieldInjector.injectContext(instance, contextProvider.get());
    BoardFieldInjector.injectSettings(instance, settingsProvider.get());
    BoardFieldInjector.injectAccount(instance, accountProvider.get());
    BoardFieldInjector.injectDoodleTool(instance, doodleToolProvider.get());
    BoardFieldInjector.injectDoodleOutput(instance, doodleOutputProvider.get());
    BoardFieldInjector.injectDoodleStyle(instance, doodleStyleProvider.get());
    BoardFieldInjector.injectMessageDispatcher(instance, messageBusProvider.get());
    BoardFieldInjector.injectPageDataProvider(instance, pageApiProvider.get());
    BoardFieldInjector.injectAuthorizer(instance, authorizerProvider.get());
    BoardFieldInjector.injectMessageState(instance, messageStateProvider.get());
    BoardFieldInjector.injectSession(instance, sessionProvider.get());
    // Each call returns a separate, fully wired instance.
    return instance;
  }
  
  /**
   * Keeps the providers unresolved; nothing is fetched until providePresenter.
   */
  public BoardPresenterFactory(Provider<String> boardIdProvider,
      Provider<Context> contextProvider,
      Provider<ClassroomConfig> settingsProvider,
      Provider<AccountConfig> accountProvider, Provider<DoodleRemoteService> doodleToolProvider,
      Provider<DoodleLogger> doodleOutputProvider,
      Provider<DoodleSaveCallback> doodleStyleProvider,
      Provider<MessageDispatcher> messageBusProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<AuthPublisher> authorizerProvider, Provider<MultiFieldSubscriber> messageStateProvider, Provider<ActionListener> sessionProvider) {
    this.boardIdProvider = boardIdProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.doodleToolProvider = doodleToolProvider;
    this.doodleOutputProvider = doodleOutputProvider;
    this.doodleStyleProvider = doodleStyleProvider;
    this.messageBusProvider = messageBusProvider;
    this.pageApiProvider = pageApiProvider;
    this.authorizerProvider = authorizerProvider;
    this.messageStateProvider = messageStateProvider;
    this.sessionProvider = sessionProvider;
  }
  
  /**
   * Static equivalent of the constructor, taking the same twelve providers in the same positional
   * order.
   */
  public static BoardPresenterFactory create(Provider<String> boardIdProvider,
      Provider<Context> contextProvider,
      Provider<ClassroomConfig> settingsProvider,
      Provider<AccountConfig> accountProvider,
      Provider<DoodleRemoteService> doodleToolProvider,
      Provider<DoodleLogger> doodleOutputProvider,
      Provider<DoodleSaveCallback> doodleStyleProvider,
      Provider<MessageDispatcher> messageBusProvider,
      Provider<PageDataProvider> pageApiProvider,
      Provider<AuthPublisher> authorizerProvider, Provider<MultiFieldSubscriber> messageStateProvider, Provider<ActionListener> sessionProvider) {
    return new BoardPresenterFactory(boardIdProvider, contextProvider, settingsProvider,
        accountProvider, doodleToolProvider, doodleOutputProvider, doodleStyleProvider,
        messageBusProvider, pageApiProvider, authorizerProvider, messageStateProvider, sessionProvider);
  }
}
