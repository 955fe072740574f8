/*
 * Wires together every service a classroom playback session needs and hands them out through the
 * PlaybackComponent accessors and a class-keyed service map. A builder collects six required
 * inputs, and the constructor runs initCore and then initFeatures; each assigns Dagger providers
 * to fields in dependency order, so every factory receives providers that already exist. Most
 * providers are wrapped in DoubleCheck, so the first get() builds the object and later calls from
 * accessors, getServices or other factories return that same instance. Room id, client type and
 * playback id are shared as constant providers, and host services such as context, network and
 * config are read from the BaseComponent on demand. Two string-keyed decoder maps route message
 * types and FSM state names to decoders, and a set of 23 lifecycle callbacks is handed to the room
 * manager.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.ApertureStreamStateManager;
import com.edu.aperture.ApertureStreamStateManagerFactory;
import com.edu.aperture.ApertureLinkMicManager2Factory;
import com.edu.aperture.GroupAuthObserver;
import com.edu.aperture.GroupAuthObserverFactory;
import com.edu.aperture.SmallGroupFsmManagerFactory;
import com.edu.aperture.PlaybackEquipmentModelFactory;
import com.edu.aperture.PlaybackApertureControllerFactory;
import com.edu.aperture.PlaybackMicFsmManagerFactory;
import com.edu.aperture.RoomStreamProviderFactory;
import com.edu.aperture.RtcStreamRegistryFactory;
import com.edu.aperture.private_chat.dispatcher.FsmPrivateChatDispatcher;
import com.edu.aperture.private_chat.dispatcher.PrivateChatHandlerFactory;
import com.edu.aperture.private_chat.provider.PlaybackPrivateChatProvider;
import com.edu.aperture.private_chat.provider.PrivateChatPlaybackFactory;
import com.edu.aperture.spectator.SpectatorFactory;
import com.edu.aperture.spectator.SpectatorStateManagerImpl;
import com.edu.aperture.texture_manager.ApertureTextureManager;
import com.edu.aperture.texture_manager.TextureManagerFactory;
import com.edu.aperture.texture_manager.key.TextureDecoderFactory;
import com.edu.aperture.rtc.ChannelFactory;
import com.edu.classroom.DualStreamProvider;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.MicSeatController;
import com.edu.classroom.OnMicController;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.asr.AsrRecognizer;
import com.edu.classroom.asr.AsrSessionProvider;
import com.edu.classroom.asr.AsrSession;
import com.edu.classroom.asr.AsrFactory;
import com.edu.classroom.authorize.AuthCountdownManager;
import com.edu.classroom.authorize.AuthorizeFactory;
import com.edu.classroom.authorize.AuthorizeManager;
import com.edu.classroom.authorize.AuthorizeProvider;
import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.base.account.AccountConfig;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.di.BaseComponent;
import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.base.setting.ClassroomConfig;
import com.edu.classroom.board.BoardComponentFactory;
import com.edu.classroom.board.BoardModelFactory;
import com.edu.classroom.board.BoardDataManager;
import com.edu.classroom.board.BoardControllerFactory;
import com.edu.classroom.board.BoardListener;
import com.edu.classroom.board.BoardPacketSaver;
import com.edu.classroom.board.BoardEntityFactory;
import com.edu.classroom.board.BoardServiceFactory;
import com.edu.classroom.board.PlaybackBoardStrategy;
import com.edu.classroom.board.repo.BoardPacketRepository2;
import com.edu.classroom.board.repo.BoardViewProvider;
import com.edu.classroom.board.repo.BoardRepository;
import com.edu.classroom.board.repo.BoardRepositoryFactory;
import com.edu.classroom.buzzer.manager.BuzzerControllerFactory;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.buzzer.manager.PlaybackBuzzerManager;
import com.edu.classroom.buzzer.repository.BuzzerRepository;
import com.edu.classroom.buzzer.repository.BuzzerStateFactory;
import com.edu.classroom.classgame.GameServiceFactory;
import com.edu.classroom.classgame.PlaybackClassGameManager;
import com.edu.classroom.classvideo.ApiClientFactory;
import com.edu.classroom.classvideo.ChatRoomFactory;
import com.edu.classroom.classvideo.ClassVideoManager;
import com.edu.classroom.classvideo.ClassVideoRepository;
import com.edu.classroom.classvideo.ManagerFactory;
import com.edu.classroom.classvideo.MediaServiceFactory;
import com.edu.classroom.classvideo.VideoHelperImpl;
import com.edu.classroom.classvideo.VideoManagerImpl;
import com.edu.classroom.classvideo.VideoPlayerFactory;
import com.edu.classroom.classvideo.api.ClassVideoController;
import com.edu.classroom.classvideo.api.FsmStatusSource;
import com.edu.classroom.classvideo.api.PlaybackLifecycle;
import com.edu.classroom.core.db.BoardDaoFactory;
import com.edu.classroom.core.db.MessageDaoFactory;
import com.edu.classroom.core.db.PlaybackDaoFactory;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.core.lag.LagMonitorFactory;
import com.edu.classroom.core.lag.LagReporterFactory;
import com.edu.classroom.courseware.PlaybackCoursewareManager;
import com.edu.classroom.courseware.CoursewareProcessorFactory;
import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.courseware.repo.CoursewareRepoImpl;
import com.edu.classroom.courseware.repo.RepoFactory;
import com.edu.classroom.envelope.api.EnvelopeRepository;
import com.edu.classroom.envelope.manager.EnvelopeSessionFactory;
import com.edu.classroom.envelope.manager.PlaybackEnvelopeManager;
import com.edu.classroom.envelope.remote.CodecFactory;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.feedback.FeedbackRepository;
import com.edu.classroom.feedback.service.FeedbackService;
import com.edu.classroom.follow.AudioFollowManager;
import com.edu.classroom.follow.FollowControllerFactory;
import com.edu.classroom.follow.FollowRepositoryFactory;
import com.edu.classroom.follow.api.FollowMarker;
import com.edu.classroom.follow.api.InteractiveSceneProvider;
import com.edu.classroom.im.ImServiceFactory;
import com.edu.classroom.im.ReplayChatManager;
import com.edu.classroom.im.api.ChatManager;
import com.edu.classroom.im.factory.PlaybackSessionFactory;
import com.edu.classroom.im.factory.ReplayTimeSource;
import com.edu.classroom.message.ChannelMessageListener;
import com.edu.classroom.message.MessageChannelFactory;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageDispatcher2;
import com.edu.classroom.message.MessageDispatcherFactory;
import com.edu.classroom.message.DispatcherProvider;
import com.edu.classroom.message.MessageSessionFactory;
import com.edu.classroom.message.PlaybackMessageManager;
import com.edu.classroom.message.fsm.FsmFieldDecoder;
import com.edu.classroom.message.fsm.FsmPipelineFactory;
import com.edu.classroom.message.fsm.FsmSessionFactory;
import com.edu.classroom.message.fsm.FsmRouterFactory;
import com.edu.classroom.message.fsm.FsmTransitionFactory;
import com.edu.classroom.message.fsm.FsmTimerFactory;
import com.edu.classroom.message.fsm.PlaybackGroupStateManager;
import com.edu.classroom.message.fsm.PlaybackMessageFsm;
import com.edu.classroom.message.fsm.PlaybackSyncFsm;
import com.edu.classroom.message.fsm.SpectatorStateManager;
import com.edu.classroom.message.provider.MessageNameProvider;
import com.edu.classroom.message.repo.MessageRepositoryFactory;
import com.edu.classroom.message.repo.PlaybackRepositoryFactory;
import com.edu.classroom.message.repo.datasource.MessageDataSource;
import com.edu.classroom.message.repo.datasource.MessageDataSourceFactory;
import com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl;
import com.edu.classroom.message.repo.fetcher.FetcherTaskFactory;
import com.edu.classroom.message.repo.fetcher.MessageFetcherFactory;
import com.edu.classroom.message.repo.fetcher.PlaybackMessageFetcher;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;
import com.edu.classroom.page.PageControllerFactory;
import com.edu.classroom.page.PageManagerImpl;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.playback.PlaybackControllerFactory;
import com.edu.classroom.playback.PlayerFactory;
import com.edu.classroom.playback.SyncPlayerVideoManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.playback.factory.PlaybackRequestHandlerFactory;
import com.edu.classroom.playback.factory.WrapperDispatcher;
import com.edu.classroom.playback.holder.PlaybackLogReporter;
import com.edu.classroom.playback.holder.PlaybackHolderFactory;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.private_chat.PrivateChatTarget;
import com.edu.classroom.quiz.PlaybackQuizManagerImpl;
import com.edu.classroom.quiz.QuizPanelFactory;
import com.edu.classroom.quiz.api.QuizApi;
import com.edu.classroom.quiz.repo.NetworkDataSourceFactory;
import com.edu.classroom.quiz.repo.PlaybackQuizRepository;
import com.edu.classroom.quiz.repo.QuizRepositoryApi;
import com.edu.classroom.room.LiteRoomFactory;
import com.edu.classroom.room.PlaybackRoomManager;
import com.edu.classroom.room.RoomLifecycleCallbacks;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.room.RoomSyncCallbacks;
import com.edu.classroom.room.RoomHandlerFactory;
import com.edu.classroom.room.repo.PlaybackRoomRepoImpl;
import com.edu.classroom.room.repo.RoomRepo;
import com.edu.classroom.room.repo.TimedRepoFactory;
import com.edu.classroom.room.statistics.StatisticsReporter;
import com.edu.classroom.room.statistics.StatisticsReporterFactory;
import com.edu.classroom.signin.PlaybackSignIn;
import com.edu.classroom.signin.SigninControllerFactory;
import com.edu.classroom.signin.api.SignInRepository;
import com.edu.classroom.signin.config.SignInStateSource;
import com.edu.classroom.signin.data.SigninDataProvider;
import com.edu.classroom.spectator.SpectatorRoom;
import com.edu.classroom.stimulate.StimulateFactory;
import com.edu.classroom.stimulate.StimulateManager;
import com.edu.classroom.stimulate.api.StimulateApi;
import com.edu.classroom.texture_manager.TextureTag;
import com.edu.classroom.tools.ToolsProvider;
import com.edu.classroom.tools.api.provider.ToolLifecycle;
import com.edu.classroom.tools.ballot.BallotController;
import com.edu.classroom.tools.ballot.BallotManager;
import com.edu.classroom.tools.ballot.BallotPresenterFactory;
import com.edu.classroom.tools.ballot.BallotRepository;
import com.edu.classroom.tools.ballot.BallotRecordProvider;
import com.edu.classroom.tools.ballot.BallotVoteProvider;
import com.edu.classroom.tools.dark.manager.DarkManagerFactory;
import com.edu.classroom.tools.dark.manager.DarkRoomManagerImpl;
import com.edu.classroom.tools.group.GroupFactory;
import com.edu.classroom.tools.group.GroupManager;
import com.edu.classroom.tools.group.GroupManagerImpl;
import com.edu.classroom.tools.group.GroupRepository;
import com.edu.classroom.tools.group.GroupModelProvider;
import com.edu.classroom.tools.handup.helper.HandupNotifyManagerFactory;
import com.edu.classroom.tools.handup.manager.HandUpManager;
import com.edu.classroom.tools.handup.manager.HandUpManagerDefault;
import com.edu.classroom.tools.handup.manager.HandupManagerProviderFactory;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.tools.handup.repo.HandupStageFactory;
import com.edu.classroom.tools.stopwatch.StopwatchApi;
import com.edu.classroom.tools.stopwatch.StopwatchFactory;
import com.edu.classroom.tools.stopwatch.StopwatchManager;
import com.edu.classroom.user.PlaybackUserInfoManager;
import com.edu.classroom.user.UserInfoFactory;
import com.edu.classroom.user.api.StudentListController;
import com.edu.classroom.user.decoder.StudentListDecoderFactory;
import com.edu.classroom.user.decoder.UserCameraMicDecoderFactory;
import com.edu.classroom.user.repo.UserRepository;
import com.edu.classroom.user.repo.UserRepositoryFactory;
import com.edu.classroom.user.repo.UserRepositoryImpl;
import com.edu.classroom.vote.VoteManager;
import com.edu.classroom.vote.decoder.VoteGroupStatDecoderFactory;
import com.edu.classroom.vote.manager.PlaybackVoteController;
import com.edu.classroom.vote.manager.VoteControllerFactory;
import com.edu.classroom.vote.repository.VoteRepository;
import com.edu.classroom.vote.repository.VoteRepositoryFactory;
import com.edu.survey.AltSurveyManager;
import com.edu.survey.SurveyControllerFactory;
import com.edu.survey.repo.SurveyRepoFactory;
import com.edu.survery.api.manager.SurveyLifecycle;
import com.edu.survery.api.manager.SurveyRepository;

import com.edu.aperture.decoder.ProviderFactory;
import com.edu.aperture.decoder.ServiceFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcherFactory;
import com.edu.classroom.authorize.decoder.AuthorizeModuleProvider;
import com.edu.classroom.board.convert.BoardStateFactory;
import com.edu.classroom.board.convert.BoardViewFactory;
import com.edu.classroom.buzzer.fsm.BuzzerModelFactory;
import com.edu.classroom.classgame.decoder.GameModelFactory;
import com.edu.classroom.classvideo.reporting.ReporterFactory;
import com.edu.classroom.classvideo.reporting.TrackerFactory;
import com.edu.classroom.courseware.decoder.PageStoreFactory;
import com.edu.classroom.courseware.decoder.ProgressStoreFactory;
import com.edu.classroom.courseware.decoder.ResultStoreFactory;
import com.edu.classroom.courseware.decoder.SessionStoreFactory;
import com.edu.classroom.courseware.decoder.TimerFactory;
import com.edu.classroom.courseware.decoder.UserStateFactory;
import com.edu.classroom.envelope.decoder.EnvelopeFactory;
import com.edu.classroom.follow.fsm.FollowCodecFactory;
import com.edu.classroom.im.decoder.ImBridgeFactory;
import com.edu.classroom.im.decoder.ImDispatcherFactory;
import com.edu.classroom.im.decoder.ImHandlerFactory;
import com.edu.classroom.im.decoder.ImListenerFactory;
import com.edu.classroom.im.decoder.ImRouterFactory;
import com.edu.classroom.im.decoder.ImSubscriberFactory;
import com.edu.classroom.message.decoder.DecodedPayloadFactory;
import com.edu.classroom.message.decoder.DecoderBridgeFactory;
import com.edu.classroom.message.decoder.DecoderChainFactory;
import com.edu.classroom.message.decoder.DecoderFactory;
import com.edu.classroom.message.decoder.DecoderPoolFactory;
import com.edu.classroom.message.decoder.DecoderRegistryFactory;
import com.edu.classroom.message.decoder.DecoderRouterFactory;
import com.edu.classroom.message.decoder.DecoderSessionFactory;
import com.edu.classroom.page.decoder.PageSingletonFactory;
import com.edu.classroom.quiz.decoder.QuizAnswerFactory;
import com.edu.classroom.quiz.decoder.QuizOptionFactory;
import com.edu.classroom.quiz.decoder.QuizRecordFactory;
import com.edu.classroom.quiz.decoder.QuizStateFactory;
import com.edu.classroom.room.decoder.EntityCacheFactory;
import com.edu.classroom.room.decoder.EntityFactory;
import com.edu.classroom.room.decoder.EntitySessionFactory;
import com.edu.classroom.signin.codec.SigninEventProvider;
import com.edu.classroom.signin.codec.SigninStateProvider;
import com.edu.classroom.stimulate.decoder.StimulateHelperProvider;
import com.edu.classroom.stimulate.decoder.StimulateStateProvider;
import com.edu.classroom.tools.ballot.decode.BallotResultProvider;
import com.edu.classroom.tools.ballot.decode.BallotStatsProvider;
import com.edu.classroom.tools.dark.decode.DarkModeProvider;
import com.edu.classroom.tools.handup.decoder.HandupSessionFactory;
import com.edu.classroom.tools.handup.decoder.HandupStateFactory;
import com.edu.classroom.tools.handup.statistic.HandupTimerFactory;
import com.edu.classroom.tools.stopwatch.decoder.StopwatchUiFactory;
import com.edu.classroom.vote.decoder.VoteDecoderFactory;
import com.edu.survey.decoder.SurveyHelperFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import edu.drariza.common.ClientType;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class ClassroomComponent2 implements PlaybackComponent {
  /**
   * Raw provider of the Android Context, filled by ContextProvider in initCore; it is passed to
   * the playback controller, room callbacks, IM, ASR and board factories.
   */
  private Provider context;

  private Provider<PlaybackLogReporter> playbackRepo;

  /**
   * Holds the playback id from the builder as a constant provider; the same provider is cast to a
   * Factory for the playback controller and also feeds the timed room repo and the playback
   * message repository.
   */
  private Provider<Long> sessionId;

  /**
   * Cached sync video manager built from context, the playback holder and the session id;
   * playbackApi() returns it directly, and the FSMs, room callbacks, message channel and stream
   * provider receive it as a dependency.
   */
  private Provider<SyncPlayerVideoManager> syncPlayerVideoManager;

  /**
   * Cached request handler wrapped around syncPlayerVideoManager; playbackCallback() returns it,
   * and it is passed as a dependency to most feature factories in both init methods.
   */
  private Provider playbackApi;

  /**
   * Constant provider of the room id given to the builder; most repository, FSM and manager
   * factories take it.
   */
  private Provider roomIdProvider;

  /**
   * Constant provider of the client type, read by the room manager and the statistics reporter,
   * while the clientType field keeps the plain value.
   */
  private Provider clientType2;

  private Provider networkClient;

  private Provider<ClassroomConfigManager> configService;

  private Provider<PlaybackRoomRepoImpl> roomRemoteSource;

  private Provider roomSource;

  private Provider playbackRoomCallbacks;

  private Provider<RoomLifecycleCallbacks> roomLifecycleCallbacks;

  /**
   * Each decoder provider from here down to ballotStatisticDecoder is cached with DoubleCheck and
   * then listed under its message-type key in messageDecoderMap.
   */
  private Provider<MessageDecoder<?>> uploadPageDecoder;

  private Provider<MessageDecoder<?>> capturePhotoDecoder;

  private Provider<MessageDecoder<?>> interactiveStatusDecoder;

  private Provider<MessageDecoder<?>> interactiveEventDecoder;

  private Provider<MessageDecoder<?>> updateEquipmentDecoder;

  private Provider<MessageDecoder<?>> userWindowModeChangeDecoder;

  private Provider groupInteractiveEventDecoder;

  private Provider groupInteractiveStatusDecoder;

  private Provider quizStimulateDecoder;

  private Provider clearHandupDecoder;

  private Provider handUpDecoder;

  private Provider handUpStatisticDecoder;

  private Provider<MessageDecoder<?>> studentListDecoder;

  private Provider<MessageDecoder<?>> userCameraMicDecoder;

  private Provider darkRoomDecoder;

  private Provider<MessageDecoder<?>> playerDecoder;

  private Provider signStatisticDecoder;

  private Provider ballotStatisticDecoder;

  /**
   * Provider of the full message-type to decoder map; a get() resolves every entry's provider into
   * the map, and this one map provider is shared by the dispatcher and the message store.
   */
  private Provider<Map<String, MessageDecoder<?>>> messageDecoderMap;

  /**
   * Cached message dispatcher built over messageDecoderMap; messageDispatcher() returns it, and it
   * is passed to most feature factories in both init methods.
   */
  private Provider messageRouter;

  private Provider<PlaybackMessageFetcher> messageFetcher;

  private Provider<RoomMessageFetcher> fetcherCache;

  private Provider boardPacketSaver;

  /**
   * Set provider of message listeners with a single member, boardPacketSaver, handed to the
   * message data source.
   */
  private Provider messageListeners;

  private Provider messageDataSourceImpl;

  private Provider messageLocalDataSource;

  private Provider messageRepository;

  /**
   * Cached message channel joining the dispatcher, the playback repository and the sync video
   * manager; getServices registers it as DispatcherProvider, and it is also one of the room
   * lifecycle callbacks.
   */
  private Provider<PlaybackMessageManager> messageService;

  /**
   * Provider of FSM state name to decoder providers; unlike messageDecoderMap, its values stay
   * providers, so a decoder's get() is only called when the consumer asks for that state.
   */
  private Provider<Map<String, FsmFieldDecoder<?, ?>>> fsmDecoderMap;

  /**
   * Cached FSM pipeline, the only FSM that receives fsmDecoderMap; it is passed to over twenty
   * factories, including page, quiz, hand-up, chat, vote, board, ballot and survey.
   */
  private Provider pageFsm;

  private Provider userFsm;

  private Provider equipmentFsm;

  private Provider<SpectatorStateManager> spectatorFsm;

  private Provider<CoursewareRepoImpl> coursewareRepository;

  /**
   * Cached page controller built from pageFsm; pageDataProvider() returns it, and it is cast to a
   * raw Provider for the courseware, board and quiz factories.
   */
  private Provider<PageManagerImpl> pageRepository;

  private Provider userRepositoryImpl;

  private Provider userRepository;

  /**
   * Cached user info manager built from the user and page FSMs, the sync video manager and the
   * user repository; it backs studentListController() and feeds the hand-up, private chat,
   * courseware, stream and mic seat factories.
   */
  private Provider<PlaybackUserInfoManager> userManager;

  private Provider authorizeManager;

  /**
   * Cached wrapper around authorizeManager, which is built from the room id and pageFsm;
   * courseware, board and the group auth observer all read it.
   */
  private Provider authPublisher;

  private Provider messageStoreImpl;

  /**
   * Cached message store built from the room id, a playback DAO factory and the same
   * messageDecoderMap the dispatcher uses; the courseware, mic seat and class game factories read
   * it.
   */
  private Provider messageStore;

  private Provider<PlaybackCoursewareManager> coursewareManager;

  private Provider settingProvider;

  private Provider accountProvider;

  private Provider boardPacketRepository;

  private Provider boardDataManager;

  private Provider boardRemoteSource;

  private Provider<BoardRepository> boardLocalRepo;

  private Provider boardController;

  private Provider boardApi;

  /**
   * Cached RTC stream registry; streamStateManager is built on top of it, and the local media and
   * small-group managers also take it directly.
   */
  private Provider<RtcStreamController> classroomController;

  private Provider<ApertureStreamStateManager> streamStateManager;

  private Provider<SpectatorStateManagerImpl> spectatorManager;

  /**
   * Cached mic FSM manager built from pageFsm, playbackApi and the stream state manager;
   * onMicController() returns it.
   */
  private Provider apertureRoomController;

  /**
   * Cached room stream provider; getServices registers it under both RtcStateProvider and
   * DualStreamProvider, so both keys map to one instance.
   */
  private Provider channelController;

  private Provider micSeatController;

  private Provider localMediaManager;

  private Provider<LocalMediaController> sessionController;

  private Provider groupStreamManager;

  private Provider<VoteRepository> voteRepo;

  private Provider voteManager;

  private Provider voteApi;

  private Provider buzzerRepo;

  private Provider buzzerManager;

  private Provider buzzerApi;

  private Provider toolsApi;

  private Provider ballotRepo;

  private Provider ballotStore;

  private Provider ballotManager;

  private Provider ballotApi;

  private Provider<AsrRecognizer> asrRecognizer;

  private Provider asrSession;

  private Provider asrRoomCallbacks;

  private Provider surveyRepo;

  private Provider surveyManager;

  private Provider surveyApi;

  private Provider envelopeRepo;

  private Provider<PlaybackEnvelopeManager> envelopeManager;

  private Provider envelopeApi;

  private Provider<StopwatchManager> stopwatchApi;

  private Provider groupRepo;

  private Provider groupManagerImpl;

  private Provider groupCtl;

  /**
   * Set of the 23 components that receive room lifecycle callbacks, handed to the room manager;
   * resolving the set calls get() on each member, so any member not yet built is created at that
   * point.
   */
  private Provider roomLifecycleCallbacksSet;

  /**
   * Set with one member, the RoomHandlerFactory shared instance, handed to the room manager as its
   * sync callbacks.
   */
  private Provider roomSyncCallbacksSet;

  private Provider statisticsReporter;

  /**
   * Raw room factory; roomInfo is its DoubleCheck wrapper, and every consumer reads roomInfo, so
   * they all share one room object.
   */
  private Provider roomManager;

  private Provider roomInfo;

  private Provider stimulateManager;

  private Provider stimulateApi;

  private Provider quizRepo;

  private Provider quizRemoteRepo;

  private Provider<PlaybackQuizManagerImpl> quizApi;

  private Provider handUpSource;

  private Provider handUpManager;

  private Provider handUpApi;

  private Provider<EquipLinkController> classroomInfo;

  private Provider<ApertureTextureManager> textureManager;

  private Provider<FsmPrivateChatDispatcher> privateChatDispatcher;

  private Provider<PlaybackPrivateChatProvider> privateChatProvider;

  private Provider<ReplayTimeSource> replayTimeSource;

  private Provider<ReplayChatManager> imApi;

  private Provider classVideoApiClient;

  private Provider<ClassVideoManager> classVideoManager;

  private Provider<FsmStatusSource> classVideoSource;

  private Provider videoHelper;

  private Provider classVideoRepository;

  private Provider classVideoController;

  private Provider<VideoManagerImpl> videoManager;

  private Provider<PlaybackLifecycle> classVideoApi;

  private Provider<SignInRepository> signinRepo;

  private Provider signinManager;

  private Provider signinApi;

  private Provider followSource;

  private Provider followManager;

  private Provider followRepo;

  private Provider feedbackRepository;

  private Provider feedbackApi;

  private Provider<LagMonitor> lagMonitor;

  private Provider classGameManager;

  private Provider classGameLink;

  private Provider audioMetricsController;

  private Provider handUpNotifyLink;

  private Provider darkRoomManager;

  private Provider darkRoomLink;

  private Provider groupAuthObserver;

  private Provider linkMicLink;

  private Provider authCountdownManager;

  private Provider authorizeLink;

  private final Scene scene;

  private final ClientType clientType;

  /**
   * Returns a fresh builder; setRoomId, setUserId, setPlaybackId, setClientType, setScene and
   * setBaseDependencies must all be called before build(), which otherwise throws.
   */
  public static PlaybackComponent.Builder newBuilder() {
    return new ClassroomComponentBuilder();
  }

  @Override
  public PageDataProvider pageDataProvider() {
    // Returns the cached page controller, so repeated calls and the PageDataProvider entry in
    // getServices share one instance.
    return pageRepository.get();
  }

  @Override
  public RoomService roomService() {
    // roomInfo is a raw provider, so the cached room manager is cast to RoomService here.
    return (RoomService) roomInfo.get();
  }

  @Override
  public MessageDispatcher messageDispatcher() {
    // Casts the cached dispatcher; it is the same instance the feature factories obtain from
    // messageRouter, so handlers registered there and callers of this accessor see one dispatcher.
    return (MessageDispatcher) messageRouter.get();
  }

  @Override
  public BoardListener boardListener() {
    // The board component behind this accessor is also a member of roomLifecycleCallbacksSet, so
    // callers get the same instance the room manager holds.
    return (BoardListener) boardApi.get();
  }

  @Override
  public CoursewareApi2 coursewareApi() {
    // Cached courseware processor returned as CoursewareApi2; the quiz panel received this same
    // provider through a raw cast in initFeatures.
    return coursewareManager.get();
  }

  @Override
  public SyncVideoManager playbackApi() {
    // Returns the sync video manager itself, not the playbackApi handler wrapped around it;
    // callers that need PlaybackCallback use playbackCallback().
    return syncPlayerVideoManager.get();
  }

  @Override
  public LocalMediaController localMediaController() {
    // sessionController caches the equipment model built from pageFsm, the stream registry, the
    // channel controller and playbackApi.
    return sessionController.get();
  }

  @Override
  public OnMicController onMicController() {
    // The cast is needed because apertureRoomController is a raw provider.
    return (OnMicController) apertureRoomController.get();
  }

  @Override
  public EquipLinkController equipLinkController() {
    // classroomInfo wraps the shared ApertureLinkMicManager2Factory in DoubleCheck, so each call
    // returns one cached link-mic manager.
    return classroomInfo.get();
  }

  @Override
  public RoomVolumeController roomVolumeController() {
    // audioMetricsController caches the product of ChannelFactory's shared instance; unlike most
    // accessors, this one has no entry in getServices.
    return (RoomVolumeController) audioMetricsController.get();
  }

  @Override
  public PlaybackCallback playbackCallback() {
    // playbackApi holds the request handler built over the sync video manager; it is cast because
    // the field is raw.
    return (PlaybackCallback) playbackApi.get();
  }

  @Override
  public StudentListController studentListController() {
    return userManager.get();
  }

  @Override
  public QuizApi quizApi() {
    // quizApi is typed, so no cast; the quiz panel it caches depends on stimulateApi, which is why
    // initFeatures builds stimulate before quiz.
    return quizApi.get();
  }

  @Override
  public MicSeatController micSeatController() {
    // Cached aperture controller built from pageFsm, the channel controller, userManager, the
    // stream state manager, playbackApi and the message store.
    return (MicSeatController) micSeatController.get();
  }

  @Override
  public RtcStateProvider rtcStateProvider() {
    // Same cached channel controller that getServices registers under both RtcStateProvider and
    // DualStreamProvider.
    return (RtcStateProvider) channelController.get();
  }

  @Override
  public RtcStreamController rtcStreamController() {
    // Returns the cached stream registry that streamStateManager, the local media model and the
    // small-group manager are built on.
    return classroomController.get();
  }

  @Override
  public ChatManager chatManager() {
    // imApi caches the replay chat manager, which takes the replay time source created just before
    // it in initFeatures.
    return imApi.get();
  }

  @Override
  public VoteManager voteManager() {
    // The cast is needed because voteApi is raw; vote is also a room lifecycle callback, so the
    // room manager holds this same instance.
    return (VoteManager) voteApi.get();
  }

  @Override
  public BuzzerManager buzzerManager() {
    // buzzerApi caches the controller built from a cached buzzer state, pageFsm and playbackApi;
    // it has no entry in getServices.
    return (BuzzerManager) buzzerApi.get();
  }

  @Override
  public StimulateApi stimulateApi() {
    // Cached stimulate manager; the quiz panel receives this same provider, so quiz and this
    // accessor share one instance.
    return (StimulateApi) stimulateApi.get();
  }

  @Override
  public BallotController ballotController() {
    // Ballot presenter built from two cached ballot stores, the dispatcher, pageFsm, the room id
    // and playbackApi.
    return (BallotController) ballotApi.get();
  }

  @Override
  public GroupManager groupManager() {
    // groupCtl caches the group manager built from a cached group model and the room id; it is the
    // last member of the room lifecycle callback set and has no entry in getServices.
    return (GroupManager) groupCtl.get();
  }

  @Override
  public Map<Class<?>,Object> getServices() {
    // Builds a map of 30 entries keyed by interface class, and each put calls get() on its
    // provider, so one call creates every listed service not yet cached, along with its
    // dependencies. All 30 providers are DoubleCheck wrappers, so the values match what the typed
    // accessors return, and channelController appears under two keys with the same object.
    return MapBuilder.<Class<?>, Object>newMapBuilder(30)
            .put(PlaybackCallback.class,playbackApi.get())
            .put(SyncVideoManager.class,syncPlayerVideoManager.get())
            .put(RoomService.class,roomInfo.get())
            .put(DispatcherProvider.class,messageService.get())
            .put(CoursewareApi2.class,coursewareManager.get())
            .put(PageDataProvider.class,pageRepository.get())
            .put(QuizApi.class,quizApi.get())
            .put(BoardListener.class,boardApi.get())
            .put(HandUpManager.class,handUpApi.get())
            .put(StudentListController.class,userManager.get())
            .put(RtcStateProvider.class,channelController.get())
            .put(DualStreamProvider.class,channelController.get())
            .put(RtcStreamController.class,classroomController.get())
            .put(MicSeatController.class,micSeatController.get())
            .put(SpectatorRoom.class,spectatorManager.get())
            .put(EquipLinkController.class,classroomInfo.get())
            .put(OnMicController.class,apertureRoomController.get())
            .put(LocalMediaController.class,sessionController.get())
            .put(TextureTag.class,textureManager.get())
            .put(PrivateChatTarget.class,privateChatProvider.get())
            .put(ChatManager.class,imApi.get())
            .put(VoteManager.class,voteApi.get())
            .put(ToolLifecycle.class,toolsApi.get())
            .put(PlaybackLifecycle.class,classVideoApi.get())
            .put(StimulateApi.class,stimulateApi.get())
            .put(SignInStateSource.class,signinApi.get())
            .put(BallotController.class,ballotApi.get())
            .put(FollowMarker.class,followRepo.get())
            .put(StopwatchApi.class,stopwatchApi.get())
            .put(FeedbackService.class,feedbackApi.get())
            .build();
  }

  /**
   * Stores scene and clientType, then runs initCore before initFeatures; the order matters because
   * initFeatures reads fields such as roomIdProvider, messageRouter, pageFsm and
   * roomLifecycleCallbacksSet that only initCore assigns, and running it first would hand null
   * providers to its factories.
   */
  private ClassroomComponent2(BaseComponent baseComponent,
      String roomId,
      String userId,
      Long playbackId,
      ClientType clientType,
      Scene scene) {
    this.scene = scene;
    this.clientType = clientType;
    initCore(baseComponent, roomId, userId, playbackId, clientType, scene);
    initFeatures(baseComponent, roomId, userId, playbackId, clientType, scene);
  }

  /**
   * Builds the room manager first, then quiz, hand-up, link-mic, texture, private chat, IM, class
   * video, sign-in, follow, feedback, lag, game, audio, dark room and authorization providers.
   * Statements that assign two fields at once keep the raw factory in one and its DoubleCheck
   * wrapper in the other; consumers are given the wrapper.
   */
  private void initFeatures(BaseComponent baseComponent,
      String roomId,
      String userId,
      Long playbackId,
      ClientType clientType,
      Scene scene) {
    // The callback sets and the statistics reporter come from initCore; roomInfo has to exist
    // before the lines below, because the texture, private chat, replay time, IM and follow
    // factories take it.
    this.roomInfo = DoubleCheck.provider(this.roomManager = LiteRoomFactory.create(roomIdProvider, clientType2, roomSource, roomLifecycleCallbacksSet, roomSyncCallbacksSet, statisticsReporter));
    this.stimulateApi = DoubleCheck.provider(this.stimulateManager = StimulateFactory.create(messageRouter, roomIdProvider));
    // quizRemoteRepo caches the network data source, and the local quizRepository alias passes
    // that same cached provider to the quiz panel.
    Provider quizRepository = this.quizRemoteRepo = DoubleCheck.provider(this.quizRepo = NetworkDataSourceFactory.create(networkClient));
    // coursewareManager and pageRepository are typed fields, so they are cast to raw Provider to
    // fit the quiz factory's parameters.
    this.quizApi = DoubleCheck.provider(QuizPanelFactory.create(roomIdProvider, stimulateApi, pageFsm, quizRepository,
        (Provider) coursewareManager, messageRouter, (Provider) pageRepository, playbackApi));
    // The hand-up stage store is cached and shared with the hand-up manager through the handUpRepo
    // alias.
    Provider handUpRepo = this.handUpSource = DoubleCheck.provider(HandupStageFactory.create());
    this.handUpApi = DoubleCheck.provider(this.handUpManager = HandupManagerProviderFactory.create(pageFsm,
        userFsm, messageRouter, (Provider) userManager, handUpRepo));
    this.classroomInfo = DoubleCheck.provider(ApertureLinkMicManager2Factory.getInstance());
    // The texture manager depends on both the room and the channel controller, so it can only be
    // created after roomInfo here and channelController in initCore.
    this.textureManager = DoubleCheck.provider(TextureManagerFactory.create(roomInfo, channelController,
        (Provider) TextureDecoderFactory.getInstance()));
    // privateChatDispatcher keeps the factory itself with no DoubleCheck, and that factory, under
    // its concrete type, is passed on to the private chat provider.
    PrivateChatHandlerFactory chatDispatcherFactory = (PrivateChatHandlerFactory) (this.privateChatDispatcher = PrivateChatHandlerFactory.create(pageFsm));
    this.privateChatProvider = DoubleCheck.provider(PrivateChatPlaybackFactory.create((Provider) syncPlayerVideoManager, roomInfo,
        (Provider) userManager, (Provider) chatDispatcherFactory, channelController));
    // The replay time source is likewise kept uncached and passed as a raw provider into the IM
    // factory below.
    PlaybackSessionFactory replayTimeSourceFactory = (PlaybackSessionFactory) (this.replayTimeSource = PlaybackSessionFactory.create((Provider) syncPlayerVideoManager,
        roomInfo));
    // The IM service draws on the room, room id, replay time, dispatcher, equipment and page FSMs,
    // context, network client and playbackApi; the result is cached as imApi.
    this.imApi = DoubleCheck.provider(ImServiceFactory.create(roomInfo, roomIdProvider, (Provider) replayTimeSourceFactory, messageRouter,
        equipmentFsm, pageFsm, context, networkClient, playbackApi));
    // The API client factory stays uncached and is passed straight to the class video chat-room
    // factory.
    ApiClientFactory apiClientFactory = (ApiClientFactory) (this.classVideoApiClient = ApiClientFactory.create(networkClient));
    this.classVideoSource = DoubleCheck.provider((Provider) (this.classVideoManager = ChatRoomFactory.create(roomIdProvider, messageRouter,
        pageFsm, (Provider) apiClientFactory)));
    // videoHelper caches the product of the shared ManagerFactory; the media service built on it
    // is cached as classVideoController and given to the video player factory.
    Provider videoController = this.classVideoController = DoubleCheck.provider(this.classVideoRepository = MediaServiceFactory.create(this.videoHelper = DoubleCheck.provider(ManagerFactory.getInstance())));
    // classVideoApi caches the video player built from the status source, the controller and
    // playbackApi; getServices registers it as PlaybackLifecycle.
    this.classVideoApi = DoubleCheck.provider((Provider) (this.videoManager = VideoPlayerFactory.create(classVideoSource, videoController, playbackApi)));
    // Sign-in data comes from a cached shared provider; the controller built on it is cached as
    // signinApi and registered as SignInStateSource.
    Provider signInRepository = this.signinRepo = DoubleCheck.provider((Provider) SigninDataProvider.getInstance());
    this.signinApi = DoubleCheck.provider(this.signinManager = SigninControllerFactory.create(roomIdProvider, signInRepository, pageFsm,
        messageRouter));
    // The interactive scene repository is cached first because the follow controller below takes
    // it alongside the room and playbackApi.
    Provider interactiveScene = this.followSource = DoubleCheck.provider(FollowRepositoryFactory.create());
    this.followRepo = DoubleCheck.provider(this.followManager = FollowControllerFactory.create(roomIdProvider, interactiveScene, pageFsm, roomInfo,
        playbackApi));
    // The feedback factory needs only the room id; its cached result is registered as
    // FeedbackService.
    this.feedbackApi = DoubleCheck.provider(this.feedbackRepository = FeedbackFactory.create(roomIdProvider));
    // LagMonitorFactory is created inline and handed to the reporter factory, whose result is
    // cached.
    this.lagMonitor = DoubleCheck.provider(LagReporterFactory.create(LagMonitorFactory.create()));
    // The class game link reads the message store cached in initCore, together with pageFsm and
    // playbackApi.
    this.classGameLink = DoubleCheck.provider(this.classGameManager = GameServiceFactory.create(pageFsm, playbackApi,
        messageStore));
    // The shared ChannelFactory is cached as the audio metrics controller returned by
    // roomVolumeController().
    this.audioMetricsController = DoubleCheck.provider(ChannelFactory.getInstance());
    this.handUpNotifyLink = DoubleCheck.provider(HandupNotifyManagerFactory.create());
    // The dark room manager is built from userFsm and the room id.
    this.darkRoomLink = DoubleCheck.provider(this.darkRoomManager = DarkManagerFactory.create(userFsm, roomIdProvider));
    // The group auth observer reads the authPublisher cached in initCore.
    this.linkMicLink = DoubleCheck.provider(this.groupAuthObserver = GroupAuthObserverFactory.create(authPublisher));
    // The authorization countdown is built from equipmentFsm alone.
    this.authorizeLink = DoubleCheck.provider(this.authCountdownManager = AuthorizeProvider.create(equipmentFsm));
  }

  /**
   * Builds the shared base first: context, the playback controller chain, constant providers and
   * host services. Then come the decoder providers, both decoder maps, the FSMs, repositories and
   * managers, and it ends with the callback sets and statistics reporter that initFeatures hands
   * to the room manager. Each statement relies on fields assigned above it, so moving a line above
   * its inputs would pass null to a factory.
   */
  private void initCore(BaseComponent baseComponent,
      String roomId,
      String userId,
      Long playbackId,
      ClientType clientType,
      Scene scene) {
    // ContextProvider fetches the context from baseComponent on every get() instead of caching it.
    this.context = new ContextProvider(baseComponent);
    // Cached playback log holder from the shared PlaybackHolderFactory; only the playback
    // controller below consumes it.
    this.playbackRepo = DoubleCheck.provider(PlaybackHolderFactory.getInstance());
    // The session id provider is cast to Factory because the playback controller factory takes it
    // under that type.
    Factory sessionIdFactory = (Factory) (this.sessionId = InstanceFactory.create(playbackId));
    // Two layers: the playback controller is cached as syncPlayerVideoManager, then the request
    // handler built on it is cached as playbackApi.
    this.playbackApi = DoubleCheck.provider(PlaybackRequestHandlerFactory.create((Provider) (this.syncPlayerVideoManager = DoubleCheck.provider(PlaybackControllerFactory.create(context,
        (Provider) playbackRepo, sessionIdFactory)))));
    // roomId and clientType become constant providers so factories can take them like any other
    // dependency.
    this.roomIdProvider = InstanceFactory.create(roomId);
    this.clientType2 = InstanceFactory.create(clientType);
    // NetworkProvider and ConfigProvider read their services from baseComponent on each get() and
    // throw if it returns null.
    this.networkClient = new NetworkProvider(baseComponent);
    this.configService = new ConfigProvider(baseComponent);
    // The timed room repo needs the network client, a message DAO factory created inline, the
    // session id and the config manager; its cached result, roomSource, goes to the room manager.
    this.roomSource = DoubleCheck.provider(this.roomRemoteSource = TimedRepoFactory.create(networkClient, (Provider) MessageDaoFactory.create(), sessionId,
        configService));
    // Player room callbacks built from context and the sync video manager; cached as
    // roomLifecycleCallbacks, the first member of the lifecycle callback set.
    this.roomLifecycleCallbacks = DoubleCheck.provider(this.playbackRoomCallbacks = PlayerFactory.create(context, (Provider) syncPlayerVideoManager));
    // Each decoder is cached so that its entry in messageDecoderMap yields one instance for the
    // whole component, even though the map itself is rebuilt on each get().
    this.uploadPageDecoder = DoubleCheck.provider(UserStateFactory.getInstance());
    this.capturePhotoDecoder = DoubleCheck.provider(PageStoreFactory.getInstance());
    this.interactiveStatusDecoder = DoubleCheck.provider(SessionStoreFactory.getInstance());
    this.interactiveEventDecoder = DoubleCheck.provider(ProgressStoreFactory.getInstance());
    this.updateEquipmentDecoder = DoubleCheck.provider(ResultStoreFactory.getInstance());
    this.userWindowModeChangeDecoder = DoubleCheck.provider(TimerFactory.getInstance());
    this.groupInteractiveEventDecoder = DoubleCheck.provider(QuizStateFactory.getInstance());
    this.groupInteractiveStatusDecoder = DoubleCheck.provider(QuizRecordFactory.getInstance());
    this.quizStimulateDecoder = DoubleCheck.provider(QuizOptionFactory.getInstance());
    // The hand-up decoders come from create() rather than getInstance(), but are cached the same
    // way.
    this.clearHandupDecoder = DoubleCheck.provider(HandupSessionFactory.create());
    this.handUpDecoder = DoubleCheck.provider(HandupStateFactory.create());
    this.handUpStatisticDecoder = DoubleCheck.provider(HandupTimerFactory.create());
    // The typed decoder factories are cast to raw Provider before wrapping.
    this.studentListDecoder = DoubleCheck.provider((Provider) StudentListDecoderFactory.getInstance());
    this.userCameraMicDecoder = DoubleCheck.provider((Provider) UserCameraMicDecoderFactory.getInstance());
    this.darkRoomDecoder = DoubleCheck.provider(DarkModeProvider.getInstance());
    this.playerDecoder = DoubleCheck.provider(TrackerFactory.getInstance());
    this.signStatisticDecoder = DoubleCheck.provider(SigninEventProvider.getInstance());
    // Some entries in the map below use these cached providers; the others pass a decoder
    // factory's shared instance directly, without DoubleCheck. The board entry names
    // com.edu.classroom.board.convert.BoardModelFactory in full, because the imported
    // BoardModelFactory is a different class, used by the board component.
    this.ballotStatisticDecoder = DoubleCheck.provider(BallotResultProvider.getInstance());
    // Message decoders keyed by message type.
    this.messageRouter = DoubleCheck.provider(MessageDispatcherFactory.create(this.messageDecoderMap = MapFactory.builder(36)
        .put("fsm", (Provider) DecoderBridgeFactory.getInstance())
        .put("user_state", (Provider) DecoderRegistryFactory.getInstance())
        .put("group_state", (Provider) DecoderFactory.getInstance())
        .put("group_state_seq_id", (Provider) DecodedPayloadFactory.getInstance())
        .put("fsm_version", (Provider) DecoderSessionFactory.getInstance())
        .put("user_state_version", (Provider) DecoderPoolFactory.getInstance())
        .put("spectator_state", (Provider) DecoderChainFactory.getInstance())
        .put("spectator_state_version", (Provider) DecoderRouterFactory.getInstance()).put("upload_page", uploadPageDecoder)
        .put("capture_photo", capturePhotoDecoder).put("interactive_status", interactiveStatusDecoder)
        .put("interactive_event", interactiveEventDecoder).put("update_equipment", updateEquipmentDecoder)
        .put("user_window_mode_change", userWindowModeChangeDecoder).put("group_interactive_event", groupInteractiveEventDecoder)
        .put("group_interactive_status", groupInteractiveStatusDecoder)
        .put("quiz_stimulate", quizStimulateDecoder).put("board", (Provider) com.edu.classroom.board.convert.BoardModelFactory.instance())
        .put("trace", (Provider) BoardViewFactory.instance()).put("clear_handup", clearHandupDecoder).put("hand_up", handUpDecoder)
        .put("hand_up_statistic", handUpStatisticDecoder).put("student_list", studentListDecoder)
        .put("user_camera_or_microphone_state_change", userCameraMicDecoder)
        .put("chat", (Provider) ImHandlerFactory.getInstance()).put("call_one", (Provider) ImDispatcherFactory.getInstance())
        .put("wall_chat_list", (Provider) ImSubscriberFactory.getInstance())
        .put("attention_student_v2", (Provider) ImBridgeFactory.getInstance())
        .put("prohibit_class_hint", (Provider) ImRouterFactory.getInstance())
        .put("vote_group_stat", (Provider) VoteGroupStatDecoderFactory.getInstance()).put("dark_room", darkRoomDecoder).put("player", playerDecoder)
        .put("stimulate_to_one", (Provider) StimulateStateProvider.getInstance())
        .put("stimulate_to_group", (Provider) StimulateHelperProvider.getInstance()).put("sign_statistic", signStatisticDecoder)
        .put("ballot_statistic", ballotStatisticDecoder).build()));
    // The message fetcher and fetcher cache stay as uncached factories, and the message data
    // source below is their only consumer.
    this.messageFetcher = MessageFetcherFactory.create(networkClient);
    this.fetcherCache = FetcherTaskFactory.create((Provider) PlaybackDaoFactory.create());
    // Board packet saver for the room, built from a board DAO factory; it is the sole message
    // listener.
    this.boardPacketSaver = BoardEntityFactory.create(roomIdProvider, (Provider) BoardDaoFactory.create());
    // builder(1, 0) sizes the set for one individual provider and no collection providers.
    this.messageListeners = SetFactory.builder(1, 0).addProvider(boardPacketSaver).build();
    // The message data source combines the name provider, fetcher, playback and message DAO
    // factories, fetcher cache, network client and listeners; it is cached as
    // messageLocalDataSource.
    this.messageLocalDataSource = DoubleCheck.provider(this.messageDataSourceImpl = MessageDataSourceFactory.create(roomIdProvider,
        MessageNameProvider.create(), messageFetcher, (Provider) PlaybackDaoFactory.create(),
        (Provider) MessageDaoFactory.create(), fetcherCache, networkClient, messageListeners));
    // The playback repository is kept uncached under its concrete type and passed to the message
    // channel.
    PlaybackRepositoryFactory repositoryFactory = (PlaybackRepositoryFactory) (this.messageRepository = PlaybackRepositoryFactory.create(roomIdProvider,
        MessageNameProvider.create(), messageRouter, (Provider) MessageDaoFactory.create(), messageLocalDataSource, sessionId));
    // The message channel is tied to the same cached messageRouter and to the sync video manager.
    this.messageService = DoubleCheck.provider(MessageChannelFactory.create(messageRouter, repositoryFactory, (Provider) syncPlayerVideoManager));
    // FSM field decoders keyed by state name.
    MapProviderFactory fsmDecoders = (MapProviderFactory) (this.fsmDecoderMap = MapProviderFactory.builder(22)
        .put("room", (Provider) EntitySessionFactory.getInstance()).put("close_info", (Provider) EntityCacheFactory.getInstance())
        .put("audit_info", (Provider) EntityFactory.getInstance()).put("page", (Provider) PageSingletonFactory.getInstance())
        .put("quiz", (Provider) QuizAnswerFactory.getInstance()).put("board", (Provider) BoardStateFactory.instance())
        .put("stage", (Provider) ProviderFactory.getInstance()).put("equipment", (Provider) FsmSessionFactory.getInstance())
        .put("link_mic", (Provider) ServiceFactory.getInstance())
        .put("private_chat", (Provider) PrivateChatDispatcherFactory.getInstance())
        .put("chat", (Provider) ImListenerFactory.getInstance()).put("vote", (Provider) VoteDecoderFactory.getInstance())
        .put("buzzer", (Provider) BuzzerModelFactory.instance()).put("player", (Provider) ReporterFactory.getInstance())
        .put("game", (Provider) GameModelFactory.getInstance()).put("sign", (Provider) SigninStateProvider.getInstance())
        .put("auth_data", (Provider) AuthorizeModuleProvider.getInstance())
        .put("ballot", (Provider) BallotStatsProvider.getInstance()).put("follow", (Provider) FollowCodecFactory.create())
        .put("survey", (Provider) SurveyHelperFactory.getInstance()).put("envelope", (Provider) EnvelopeFactory.create())
        .put("stopwatch", (Provider) StopwatchUiFactory.create()).build());
    // Only the page FSM pipeline receives fsmDecoders, the map of 22 state names built just above;
    // the user, equipment and spectator FSMs below are built without it.
    this.pageFsm = DoubleCheck.provider(FsmPipelineFactory.create((Provider) syncPlayerVideoManager, messageRouter, fsmDecoders,
        MessageRepositoryFactory.getInstance(), roomIdProvider));
    // The user and equipment FSMs both take the sync video manager, dispatcher, a shared message
    // repository factory and the room id, but come from different factories.
    this.userFsm = DoubleCheck.provider(FsmTimerFactory.create((Provider) syncPlayerVideoManager, messageRouter,
        MessageRepositoryFactory.getInstance(), roomIdProvider));
    this.equipmentFsm = DoubleCheck.provider(FsmRouterFactory.create((Provider) syncPlayerVideoManager, messageRouter,
        MessageRepositoryFactory.getInstance(), roomIdProvider));
    // Unlike the other three FSMs, the spectator one takes no video manager and no room id.
    this.spectatorFsm = DoubleCheck.provider(FsmTransitionFactory.create(messageRouter, MessageRepositoryFactory.getInstance()));
    // The courseware repo is an uncached network factory; the courseware processor below receives
    // it cast to a raw Provider.
    this.coursewareRepository = RepoFactory.create(networkClient);
    this.pageRepository = DoubleCheck.provider(PageControllerFactory.create(pageFsm));
    // The user repository is cached around a factory built from the network client and room id,
    // and the userRepo alias hands that cached provider to the user manager.
    Provider userRepo = this.userRepository = DoubleCheck.provider(this.userRepositoryImpl = UserRepositoryFactory.create(networkClient, roomIdProvider));
    this.userManager = DoubleCheck.provider(UserInfoFactory.create(roomIdProvider, messageRouter, userFsm,
        pageFsm, (Provider) syncPlayerVideoManager, userRepo));
    // The authorization manager is built from the room id and pageFsm and cached as authPublisher.
    this.authPublisher = DoubleCheck.provider(this.authorizeManager = AuthorizeFactory.create(roomIdProvider, pageFsm));
    // The message store shares messageDecoderMap with the dispatcher and uses its own playback DAO
    // factory.
    Provider store = this.messageStore = DoubleCheck.provider(this.messageStoreImpl = MessageSessionFactory.create(roomIdProvider,
        (Provider) PlaybackDaoFactory.create(), messageDecoderMap));
    // The courseware processor needs pageRepository, userManager, authPublisher and the message
    // store, so it is placed after all four.
    this.coursewareManager = DoubleCheck.provider(CoursewareProcessorFactory.create(roomIdProvider, playbackApi, (Provider) coursewareRepository,
        (Provider) pageRepository, pageFsm, messageRouter, (Provider) userManager, authPublisher, store));
    // Settings and account are read from baseComponent on each get(), and only the board component
    // uses them.
    this.settingProvider = new SettingProvider(baseComponent);
    this.accountProvider = new AccountProvider(baseComponent);
    // The board data manager wraps a board view provider over a board DAO factory and the network
    // client; neither is cached.
    this.boardDataManager = BoardControllerFactory.create(this.boardPacketRepository = BoardViewProvider.create((Provider) BoardDaoFactory.create(), networkClient));
    this.boardRemoteSource = BoardServiceFactory.create(networkClient);
    this.boardLocalRepo = BoardRepositoryFactory.create(roomIdProvider, networkClient);
    // The board component takes thirteen inputs, and it uses the imported BoardModelFactory from
    // the board package, not the convert-package class in the decoder map.
    this.boardApi = DoubleCheck.provider(this.boardController = BoardComponentFactory.create(playbackApi, roomIdProvider, context, settingProvider, accountProvider,
        boardDataManager, (Provider) BoardModelFactory.getInstance(), boardRemoteSource,
        messageRouter, (Provider) pageRepository, authPublisher, pageFsm, (Provider) boardLocalRepo));
    // The stream registry is cached first as classroomController, and the stream state manager is
    // cached on top of it.
    Provider streamState = this.streamStateManager = DoubleCheck.provider(ApertureStreamStateManagerFactory.create(this.classroomController = DoubleCheck.provider(RtcStreamRegistryFactory.getInstance())));
    // The spectator manager is built from the spectator FSM and the stream state, and getServices
    // registers it as SpectatorRoom.
    this.spectatorManager = DoubleCheck.provider(SpectatorFactory.create((Provider) spectatorFsm, streamState));
    this.apertureRoomController = DoubleCheck.provider(PlaybackMicFsmManagerFactory.create(pageFsm, playbackApi, (Provider) streamStateManager));
    // The channel controller is built from the sync video manager and userManager; the channel
    // alias passes it to the mic seat controller.
    Provider channel = this.channelController = DoubleCheck.provider(RoomStreamProviderFactory.create((Provider) syncPlayerVideoManager,
        (Provider) userManager));
    this.micSeatController = DoubleCheck.provider(PlaybackApertureControllerFactory.create(pageFsm, channel, (Provider) userManager, (Provider) streamStateManager,
        playbackApi, messageStore));
    this.sessionController = DoubleCheck.provider(this.localMediaManager = PlaybackEquipmentModelFactory.create(pageFsm, classroomController, channelController, playbackApi));
    // The small-group stream manager is built from equipmentFsm, the stream state, the registry
    // and the room id; it is a lifecycle callback with no accessor.
    this.groupStreamManager = DoubleCheck.provider(SmallGroupFsmManagerFactory.create(equipmentFsm, (Provider) streamStateManager, classroomController, roomIdProvider));
    Provider voteRepository = this.voteRepo = DoubleCheck.provider((Provider) VoteRepositoryFactory.getInstance());
    this.voteApi = DoubleCheck.provider(this.voteManager = VoteControllerFactory.create(roomIdProvider, voteRepository, messageRouter,
        playbackApi, pageFsm));
    // buzzerRepo is assigned inline and cached, so the buzzer controller gets a shared state
    // holder.
    this.buzzerApi = DoubleCheck.provider(this.buzzerManager = BuzzerControllerFactory.create(this.buzzerRepo = DoubleCheck.provider(BuzzerStateFactory.instance()),
        pageFsm, playbackApi));
    this.toolsApi = DoubleCheck.provider(ToolsProvider.getInstance());
    this.ballotRepo = DoubleCheck.provider(BallotRecordProvider.getInstance());
    Provider ballotRecords = this.ballotStore = DoubleCheck.provider(BallotVoteProvider.getInstance());
    // The two ballot stores are cached separately and both go to the presenter, which is exposed
    // as BallotController.
    this.ballotApi = DoubleCheck.provider(this.ballotManager = BallotPresenterFactory.create(ballotRepo, messageRouter,
        pageFsm, ballotRecords, roomIdProvider, playbackApi));
    // The ASR recognizer is cached, and the ASR session built from it and context is reachable
    // only as a room lifecycle callback.
    Provider recognizer = this.asrRecognizer = DoubleCheck.provider(AsrSessionProvider.getInstance());
    this.asrRoomCallbacks = DoubleCheck.provider(this.asrSession = AsrFactory.create(context, recognizer));
    Provider surveyRepository = this.surveyRepo = DoubleCheck.provider(SurveyRepoFactory.getInstance());
    this.surveyApi = DoubleCheck.provider(this.surveyManager = SurveyControllerFactory.create(roomIdProvider, surveyRepository, pageFsm));
    Provider envelopeRepository = this.envelopeRepo = DoubleCheck.provider(CodecFactory.create());
    this.envelopeApi = DoubleCheck.provider(this.envelopeManager = EnvelopeSessionFactory.create(roomIdProvider, pageFsm, envelopeRepository,
        playbackApi));
    this.stopwatchApi = DoubleCheck.provider(StopwatchFactory.create(pageFsm));
    // groupRepo is assigned inline and cached before the group manager that uses it.
    this.groupCtl = DoubleCheck.provider(this.groupManagerImpl = GroupFactory.create(this.groupRepo = DoubleCheck.provider(GroupModelProvider.getInstance()),
        roomIdProvider));
    // builder(23, 0) sizes the set for 23 individual providers and no collection providers;
    // initFeatures passes it to the room manager.
    this.roomLifecycleCallbacksSet = SetFactory.builder(23, 0).addProvider(roomLifecycleCallbacks).addProvider(messageService)
        .addProvider(pageFsm).addProvider(userFsm).addProvider(equipmentFsm).addProvider(spectatorFsm)
        .addProvider(coursewareManager).addProvider(boardApi).addProvider(userManager).addProvider(spectatorManager)
        .addProvider(apertureRoomController).addProvider(micSeatController).addProvider(sessionController)
        .addProvider(groupStreamManager).addProvider(voteApi).addProvider(buzzerApi).addProvider(toolsApi)
        .addProvider(ballotApi).addProvider(asrRoomCallbacks).addProvider(surveyApi).addProvider(envelopeApi)
        .addProvider(stopwatchApi).addProvider(groupCtl).build();
    // The room handler factory instance is added without DoubleCheck.
    this.roomSyncCallbacksSet = SetFactory.builder(1, 0).addProvider(RoomHandlerFactory.getInstance()).build();
    // The statistics reporter is built last because initFeatures passes it to the room manager
    // along with the callback sets.
    this.statisticsReporter = DoubleCheck.provider(StatisticsReporterFactory.create(roomIdProvider, playbackApi, clientType2));
  }

  /**
   * Adapts the BaseComponent's account service to a raw Provider; every get() asks baseComponent
   * again and throws NullPointerException with the given message if the service is null.
   */
  private static class AccountProvider implements Provider {
    private final BaseComponent baseComponent;

    @Override
    public Object get() {
      return provideAccountConfig();
    }

    public AccountConfig provideAccountConfig() {
      return Preconditions.checkNotNull(baseComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
    }

    AccountProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }
  }

  /**
   * Same adapter shape for the classroom settings service, read afresh on each get().
   */
  private static class SettingProvider implements Provider {
    private final BaseComponent baseComponent;

    @Override
    public Object get() {
      return provideClassroomConfig();
    }

    public ClassroomConfig provideClassroomConfig() {
      return Preconditions.checkNotNull(baseComponent.getSettingService(), "Cannot return null from a non-@Nullable component method");
    }

    SettingProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }
  }

  /**
   * Same adapter shape for the config manager used by the timed room repo.
   */
  private static class ConfigProvider implements Provider {
    private final BaseComponent baseComponent;

    @Override
    public Object get() {
      return provideConfigManager();
    }

    public ClassroomConfigManager provideConfigManager() {
      return Preconditions.checkNotNull(baseComponent.getConfigService(), "Cannot return null from a non-@Nullable component method");
    }

    ConfigProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }
  }

  /**
   * Same adapter shape for the network service creator that most repositories take.
   */
  private static class NetworkProvider implements Provider {
    private final BaseComponent baseComponent;

    @Override
    public Object get() {
      return provideServiceCreator();
    }

    public ServiceCreator provideServiceCreator() {
      return Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method");
    }

    NetworkProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }
  }

  /**
   * Same adapter shape for the Android Context.
   */
  private static class ContextProvider implements Provider {
    private final BaseComponent baseComponent;

    @Override
    public Object get() {
      return provideContext();
    }

    public Context provideContext() {
      return Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }

    ContextProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }
  }

  /**
   * Collects the six inputs the component needs; each setter rejects null at once, and build()
   * checks that every field was set before constructing the component.
   */
  private static final class ClassroomComponentBuilder implements PlaybackComponent.Builder {
    private String roomId;

    private String token;

    private Long delay;

    private ClientType clientType;

    private Scene scene;

    private BaseComponent baseComponentHolder;

    @Override
    public PlaybackComponent build() {
      // checkBuilderRequirement throws IllegalStateException when a field is still null, so a
      // missing setter call fails here rather than inside a factory.
      Preconditions.checkBuilderRequirement(roomId, String.class);
      Preconditions.checkBuilderRequirement(token, String.class);
      Preconditions.checkBuilderRequirement(delay, Long.class);
      Preconditions.checkBuilderRequirement(clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(scene, Scene.class);
      Preconditions.checkBuilderRequirement(baseComponentHolder, BaseComponent.class);
      // token is passed in the userId position and delay in the playbackId position, matching what
      // setUserId and setPlaybackId stored.
      return new ClassroomComponent2(baseComponentHolder, roomId, token, delay, clientType, scene);
    }

    @Override
    public PlaybackComponent.Builder setPlaybackId(final long playbackId) {
      // Boxes the primitive id through setDelay; the null check there cannot fail for a boxed
      // primitive.
      return setDelay(playbackId);
    }

    @Override
    public PlaybackComponent.Builder setRoomId(final String roomId) {
      return setRoomId2(roomId);
    }

    @Override
    public PlaybackComponent.Builder setUserId(final String userId) {
      // The user id is stored in the token field.
      return setToken(userId);
    }

    @Override
    public PlaybackComponent.Builder setBaseDependencies(final BaseComponent baseDeps) {
      return setBaseComponent(baseDeps);
    }

    @Override
    public PlaybackComponent.Builder setScene(final Scene scene) {
      return setScene3(scene);
    }

    @Override
    public PlaybackComponent.Builder setClientType(final ClientType clientType) {
      return setClientType2(clientType);
    }

    public ClassroomComponentBuilder setDelay(long delay) {
      this.delay = Preconditions.checkNotNull(Long.valueOf(delay));
      return this;
    }

    public ClassroomComponentBuilder setToken(String token) {
      // checkNotNull throws NullPointerException immediately, so a null user id is rejected at the
      // setter, not at build().
      this.token = Preconditions.checkNotNull(token);
      return this;
    }

    public ClassroomComponentBuilder setBaseComponent(BaseComponent baseComponent) {
      this.baseComponentHolder = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    public ClassroomComponentBuilder setScene3(Scene scene) {
      this.scene = Preconditions.checkNotNull(scene);
      return this;
    }

    public ClassroomComponentBuilder setClientType2(ClientType clientType) {
      this.clientType = Preconditions.checkNotNull(clientType);
      return this;
    }

    public ClassroomComponentBuilder setRoomId2(String roomId) {
      this.roomId = Preconditions.checkNotNull(roomId);
      return this;
    }
  }
}
