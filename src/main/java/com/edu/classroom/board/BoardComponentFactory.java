/*
 * Builds the playback board object for Dagger. get() constructs a PlaybackBoardStrategy with the
 * PlaybackCallback from eventSourceProvider, then fills twelve fields through BoardFieldInjector,
 * one provider per field, and returns it. Because those injector methods take a BoardPresenter,
 * the strategy is passed as that type. Every get() asks each provider again, so whether two calls
 * share dependencies depends on how the providers were bound.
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
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardComponentFactory implements Factory<PlaybackBoardStrategy> {
  /**
   * This is the only dependency handed to the constructor; every other provider feeds a field set
   * after construction.
   */
  private final Provider<PlaybackCallback> eventSourceProvider;
  
  /**
   * Supplies the string written into the roomId field.
   */
  private final Provider<String> boardIdProvider;
  
  private final Provider<Context> contextProvider;
  
  private final Provider<ClassroomConfig> settingsProvider;
  
  private final Provider<AccountConfig> accountProvider;
  
  /**
   * Its DoodleRemoteService ends up in the dataProvider field, despite the name.
   */
  private final Provider<DoodleRemoteService> doodleToolProvider;
  
  private final Provider<DoodleLogger> doodleOutputProvider;
  
  /**
   * Its DoodleSaveCallback ends up in the doodleSender field.
   */
  private final Provider<DoodleSaveCallback> doodleStyleProvider;
  
  private final Provider<MessageDispatcher> messageBusProvider;
  
  /**
   * Feeds the pageManager field.
   */
  private final Provider<PageDataProvider> pageApiProvider;
  
  private final Provider<AuthPublisher> authorizerProvider;
  
  /**
   * Feeds the fsmManager field.
   */
  private final Provider<MultiFieldSubscriber> messageStateProvider;

  /**
   * Feeds the boardProvider field.
   */
  private final Provider<ActionListener> sessionProvider;
  
  @Override
  public PlaybackBoardStrategy get() {
    return provideComponent();
  }
  
  public PlaybackBoardStrategy provideComponent() {
    // Construction comes first, so the PlaybackBoardStrategy constructor runs before any injected
    // field is assigned and cannot rely on them.
    PlaybackBoardStrategy instance = newInstance(eventSourceProvider.get());
    // The remaining providers are read in this fixed order. None is checked for null, so a null
    // from a provider is stored as is, and a provider that throws aborts the build before the
    // instance is returned.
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
    // Returned fully wired. Nothing is cached, so the next call builds a separate instance.
    return instance;
  }
  
  /**
   * Builds only the constructed part: the strategy it returns has none of the twelve injected
   * fields set.
   */
  public static PlaybackBoardStrategy newInstance(PlaybackCallback eventSource) {
    return new PlaybackBoardStrategy(eventSource);
  }
  
  /**
   * Stores the providers without calling them; nothing is resolved until get().
   */
  public BoardComponentFactory(Provider<PlaybackCallback> eventSourceProvider,
      Provider<String> boardIdProvider,
      Provider<Context> contextProvider,
      Provider<ClassroomConfig> settingsProvider,
      Provider<AccountConfig> accountProvider, Provider<DoodleRemoteService> doodleToolProvider,
      Provider<DoodleLogger> doodleOutputProvider,
      Provider<DoodleSaveCallback> doodleStyleProvider,
      Provider<MessageDispatcher> messageBusProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<AuthPublisher> authorizerProvider, Provider<MultiFieldSubscriber> messageStateProvider, Provider<ActionListener> sessionProvider) {
    this.eventSourceProvider = eventSourceProvider;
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
   * Static equivalent of the constructor. Arguments are positional and must follow the
   * constructor's order.
   */
  public static BoardComponentFactory create(Provider<PlaybackCallback> eventSourceProvider,
      Provider<String> boardIdProvider,
      Provider<Context> contextProvider,
      Provider<ClassroomConfig> settingsProvider,
      Provider<AccountConfig> accountProvider,
      Provider<DoodleRemoteService> doodleToolProvider,
      Provider<DoodleLogger> doodleOutputProvider,
      Provider<DoodleSaveCallback> doodleStyleProvider,
      Provider<MessageDispatcher> messageBusProvider,
      Provider<PageDataProvider> pageApiProvider,
      Provider<AuthPublisher> authorizerProvider, Provider<MultiFieldSubscriber> messageStateProvider, Provider<ActionListener> sessionProvider) {
    return new BoardComponentFactory(eventSourceProvider,
        boardIdProvider,
        contextProvider,
        settingsProvider,
        accountProvider,
        doodleToolProvider, 
        doodleOutputProvider, 
        doodleStyleProvider,
        messageBusProvider, 
        pageApiProvider, 
        authorizerProvider, 
        messageStateProvider,
        sessionProvider);
  }
}
