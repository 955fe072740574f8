/*
 * Builds PlaybackQuizManagerImpl objects from eight providers, with the same steps as QuizFactory
 * plus one more. The room id and StimulateApi reach the constructor, and the five shared
 * collaborators are then written through QuizInjector. The PlaybackCallback goes last, through
 * QuizPanelInjector, into the playStatusHandler field. Each get() constructs a new manager and
 * calls every provider's get() exactly once.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.quiz.repo.QuizRepositoryApi;
import com.edu.classroom.stimulate.api.StimulateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizPanelFactory implements Factory<PlaybackQuizManagerImpl> {
  private final Provider<String> roomIdProvider;

  private final Provider<StimulateApi> stimulateProvider;

  private final Provider<MultiFieldSubscriber> stateMachineProvider;

  private final Provider<QuizRepositoryApi> repositoryProvider;

  private final Provider<CoursewareApi2> coursewareProvider;

  private final Provider<MessageDispatcher> messageBusProvider;

  private final Provider<PageDataProvider> pageApiProvider;

  /**
   * This is the only provider that QuizFactory lacks; its value ends up in the playStatusHandler
   * field.
   */
  private final Provider<PlaybackCallback> settingsProvider;

  @Override
  public PlaybackQuizManagerImpl get() {
    return providePanel();
  }

  /**
   * The QuizInjector calls compile here only because PlaybackQuizManagerImpl is assignable to
   * BaseQuizManager. Any field added to QuizInjector needs a call both here and in QuizFactory.
   */
  public PlaybackQuizManagerImpl providePanel() {
    PlaybackQuizManagerImpl instance = newQuizPanel(roomIdProvider.get(), stimulateProvider.get());
    QuizInjector.injectStateMachine(instance, stateMachineProvider.get());
    QuizInjector.injectRepository(instance, repositoryProvider.get());
    QuizInjector.injectCoursewareApi(instance, coursewareProvider.get());
    QuizInjector.injectMessageBus(instance, messageBusProvider.get());
    QuizInjector.injectPageApi(instance, pageApiProvider.get());
    // The callback is set after all the base fields and, like them, only once the constructor has
    // returned.
    QuizPanelInjector.injectSettings(instance, settingsProvider.get());
    return instance;
  }

  /**
   * Builds a manager with constructor values only; nothing is injected on this path.
   */
  public static PlaybackQuizManagerImpl newQuizPanel(String roomId,
      StimulateApi stimulateApi) {
    return new PlaybackQuizManagerImpl(roomId, stimulateApi);
  }

  /**
   * Plain wrapper around the constructor, taking the same eight providers in the same order.
   */
  public static QuizPanelFactory create(Provider<String> roomIdProvider,
      Provider<StimulateApi> stimulateProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<QuizRepositoryApi> repositoryProvider,
      Provider<CoursewareApi2> coursewareProvider,
      Provider<MessageDispatcher> messageBusProvider,
      Provider<PageDataProvider> pageApiProvider, Provider<PlaybackCallback> settingsProvider) {
    return new QuizPanelFactory(roomIdProvider, stimulateProvider, stateMachineProvider, repositoryProvider, coursewareProvider, messageBusProvider, pageApiProvider, settingsProvider);
  }

  public QuizPanelFactory(Provider<String> roomIdProvider,
      Provider<StimulateApi> stimulateProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<QuizRepositoryApi> repositoryProvider,
      Provider<CoursewareApi2> coursewareProvider,
      Provider<MessageDispatcher> messageBusProvider,
      Provider<PageDataProvider> pageApiProvider, Provider<PlaybackCallback> settingsProvider) {
    this.roomIdProvider = roomIdProvider;
    this.stimulateProvider = stimulateProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.repositoryProvider = repositoryProvider;
    this.coursewareProvider = coursewareProvider;
    this.messageBusProvider = messageBusProvider;
    this.pageApiProvider = pageApiProvider;
    this.settingsProvider = settingsProvider;
  }
}
