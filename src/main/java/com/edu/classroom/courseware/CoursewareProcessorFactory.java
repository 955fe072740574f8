/*
 * Builds PlaybackCoursewareManager instances for Dagger. get creates the manager from the room id
 * and a PlaybackCallback, assigns the six shared BaseCoursewareManager fields through
 * CoursewareInjector, then sets the playback-only message source through ProcessorInjector. All
 * nine providers are read once per get, and each call returns a new manager. The constructor and
 * create only store the providers.
 */
package com.edu.classroom.courseware;

import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.courseware.repo.CoursewareRepo;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageFetcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoursewareProcessorFactory implements Factory<PlaybackCoursewareManager> {
  private final Provider<String> roomIdProvider;

  /**
   * Gives the PlaybackCallback that is handed to the constructor as its second argument. It is the
   * only dependency besides the room id that the constructor can see.
   */
  private final Provider<PlaybackCallback> configProvider;

  private final Provider<CoursewareRepo> coursewareRepoProvider;

  private final Provider<PageDataProvider> pageApiProvider;

  private final Provider<MultiFieldSubscriber> stateMachineProvider;

  private final Provider<MessageDispatcher> messageSenderProvider;

  private final Provider<StudentListController> userApiProvider;

  private final Provider<AuthPublisher> authorizeManagerProvider;

  /**
   * Gives the MessageFetcher that only this factory injects. The live-room handler factory has no
   * matching provider.
   */
  private final Provider<MessageFetcher> messageSourceProvider;

  @Override
  public PlaybackCoursewareManager get() {
    // Two constructor arguments, then seven injected fields. Inside its constructor the manager
    // has only the room id and the callback; the rest arrive before get returns.
    PlaybackCoursewareManager instance = newProcessor(roomIdProvider.get(), configProvider.get());
    CoursewareInjector.setRepo(instance, coursewareRepoProvider.get());
    CoursewareInjector.setPageProvider(instance, pageApiProvider.get());
    CoursewareInjector.setStateMachine(instance, stateMachineProvider.get());
    CoursewareInjector.setMessageSender(instance, messageSenderProvider.get());
    CoursewareInjector.setUser(instance, userApiProvider.get());
    CoursewareInjector.setAuthorizer(instance, authorizeManagerProvider.get());
    // ProcessorInjector.setMessageSource accepts only a PlaybackCoursewareManager, so this step is
    // specific to the playback manager. It stores the MessageFetcher in messageProvider.
    ProcessorInjector.setMessageSource(instance, messageSourceProvider.get());
    return instance;
  }

  public CoursewareProcessorFactory(Provider<String> roomIdProvider,
      Provider<PlaybackCallback> configProvider,
      Provider<CoursewareRepo> coursewareRepoProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider,
      Provider<AuthPublisher> authorizeManagerProvider,
      Provider<MessageFetcher> messageSourceProvider) {
    this.roomIdProvider = roomIdProvider;
    this.configProvider = configProvider;
    this.coursewareRepoProvider = coursewareRepoProvider;
    this.pageApiProvider = pageApiProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.userApiProvider = userApiProvider;
    this.authorizeManagerProvider = authorizeManagerProvider;
    this.messageSourceProvider = messageSourceProvider;
  }

  public static CoursewareProcessorFactory create(Provider<String> roomIdProvider,
      Provider<PlaybackCallback> configProvider,
      Provider<CoursewareRepo> coursewareRepoProvider, Provider<PageDataProvider> pageApiProvider,
      Provider<MultiFieldSubscriber> stateMachineProvider,
      Provider<MessageDispatcher> messageSenderProvider,
      Provider<StudentListController> userApiProvider,
      Provider<AuthPublisher> authorizeManagerProvider,
      Provider<MessageFetcher> messageSourceProvider) {
    return new CoursewareProcessorFactory(roomIdProvider, configProvider, coursewareRepoProvider, pageApiProvider, stateMachineProvider, messageSenderProvider, userApiProvider, authorizeManagerProvider, messageSourceProvider);
  }

  /**
   * Constructs the manager without any injected fields. get fills all seven afterwards.
   */
  public static PlaybackCoursewareManager newProcessor(String roomId, PlaybackCallback config) {
    return new PlaybackCoursewareManager(roomId, config);
  }
}
