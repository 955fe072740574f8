/*
 * Builds and holds the object graph for one classroom session. The builder's app id, room id,
 * client type, scene and base component become a web of providers, and most of them are wrapped in
 * DoubleCheck so each service is created once per component and then reused. initialize wires the
 * message and FSM decoders, repositories, RTC, tool and state managers, and initialize2 then uses
 * those fields to wire the room manager, its callback sets and the remaining chat, video and auth
 * services. The accessor methods and getServices return the cached instances, cast from raw
 * providers to the interfaces callers expect. Small nested providers adapt the base component's
 * network, config, context, setting and account services.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.GroupAuthObserverFactory;
import com.edu.aperture.ApertureLinkMicManagerFactory;
import com.edu.aperture.RtcStreamProviderFactory;
import com.edu.aperture.ApertureLinkMicManager2Factory;
import com.edu.aperture.ApertureStreamManager;
import com.edu.aperture.ApertureStreamManagerFactory;
import com.edu.aperture.ApertureStreamStateManager;
import com.edu.aperture.ApertureStreamStateManagerFactory;
import com.edu.aperture.TeacherEquipmentModelFactory;
import com.edu.aperture.SmallGroupFsmManager;
import com.edu.aperture.SmallGroupFsmManagerFactory;
import com.edu.aperture.StageRotateHandler;
import com.edu.aperture.StageRotateHandlerFactory;
import com.edu.aperture.TeacherEquipmentModel;
import com.edu.aperture.decoder.ProviderFactory;
import com.edu.aperture.decoder.ServiceFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher;
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatHandlerFactory;
import com.edu.aperture.private_chat.manager.PrivateChatManager;
import com.edu.aperture.private_chat.manager.PrivateChatManagerFactory;
import com.edu.aperture.private_chat.provider.PrivateChatProviderFactory;
import com.edu.aperture.spectator.SpectatorFactory;
import com.edu.aperture.texture_manager.TextureManagerFactory;
import com.edu.aperture.texture_manager.key.TextureLoaderFactory;
import com.edu.aperture.rtc.RtcSessionFactory;
import com.edu.classroom.DualStreamProvider;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.MicSeatController;
import com.edu.classroom.OnMicController;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.asr.AsrFactory;
import com.edu.classroom.asr.AsrSession;
import com.edu.classroom.asr.AsrSessionProvider;
import com.edu.classroom.authorize.model.AuthPublisher;
import com.edu.classroom.authorize.AuthorizeFactory;
import com.edu.classroom.authorize.AuthorizeProvider;
import com.edu.classroom.authorize.decoder.AuthorizeModuleProvider;
import com.edu.classroom.base.account.AccountConfig;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.di.BaseComponent;
import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.base.setting.ClassroomConfig;
import com.edu.classroom.board.BoardControllerFactory;
import com.edu.classroom.board.BoardListener;
import com.edu.classroom.board.BoardModelFactory;
import com.edu.classroom.board.BoardPresenterFactory;
import com.edu.classroom.board.LiveBoardStrategy;
import com.edu.classroom.board.PacketSubmitter;
import com.edu.classroom.board.BoardServiceFactory;
import com.edu.classroom.board.convert.BoardStateFactory;
import com.edu.classroom.board.convert.BoardViewFactory;
import com.edu.classroom.board.repo.BoardPacketRepository;
import com.edu.classroom.board.repo.BoardRepository;
import com.edu.classroom.board.repo.BoardRepositoryFactory;
import com.edu.classroom.board.repo.BoardStateProvider;
import com.edu.classroom.buzzer.fsm.BuzzerModelFactory;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.buzzer.manager.BuzzerManagerFactory;
import com.edu.classroom.buzzer.manager.DefaultBuzzerManager;
import com.edu.classroom.buzzer.repository.BuzzerRepository;
import com.edu.classroom.buzzer.repository.BuzzerStateFactory;
import com.edu.classroom.classgame.ClassGameManager;
import com.edu.classroom.classgame.GameFactory;
import com.edu.classroom.classgame.decoder.GameModelFactory;
import com.edu.classroom.classvideo.ApiClientFactory;
import com.edu.classroom.classvideo.ChatRoomFactory;
import com.edu.classroom.classvideo.ClassVideoRepository;
import com.edu.classroom.classvideo.MediaServiceFactory;
import com.edu.classroom.classvideo.ManagerFactory;
import com.edu.classroom.classvideo.VideoPlayerFactory;
import com.edu.classroom.classvideo.api.PlaybackLifecycle;
import com.edu.classroom.classvideo.reporting.ReporterFactory;
import com.edu.classroom.classvideo.reporting.TrackerFactory;
import com.edu.classroom.core.lag.LagMonitorFactory;
import com.edu.classroom.core.lag.LagReporterFactory;
import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.courseware.CoursewareHandlerFactory;
import com.edu.classroom.courseware.decoder.PageStoreFactory;
import com.edu.classroom.courseware.decoder.ProgressStoreFactory;
import com.edu.classroom.courseware.decoder.ResultStoreFactory;
import com.edu.classroom.courseware.decoder.SessionStoreFactory;
import com.edu.classroom.courseware.decoder.TimerFactory;
import com.edu.classroom.courseware.decoder.UserStateFactory;
import com.edu.classroom.courseware.repo.CoursewareRepo;
import com.edu.classroom.courseware.repo.RepoFactory;
import com.edu.classroom.envelope.decoder.EnvelopeFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerFactory;
import com.edu.classroom.envelope.manager.EnvelopeManagerImpl;
import com.edu.classroom.envelope.remote.CodecFactory;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.feedback.service.FeedbackService;
import com.edu.classroom.follow.FollowControllerFactory;
import com.edu.classroom.follow.FollowRepositoryFactory;
import com.edu.classroom.follow.api.FollowMarker;
import com.edu.classroom.follow.fsm.FollowCodecFactory;
import com.edu.classroom.gesture.GestureControllerFactory;
import com.edu.classroom.gesture.data.GestureProviderFactory;
import com.edu.classroom.gesture.data.GestureRecognizerFactory;
import com.edu.classroom.im.ChatManagerImpl;
import com.edu.classroom.im.ImControllerFactory;
import com.edu.classroom.im.api.ChatManager;
import com.edu.classroom.im.decoder.ImDispatcherFactory;
import com.edu.classroom.im.decoder.ImBridgeFactory;
import com.edu.classroom.im.decoder.ImRouterFactory;
import com.edu.classroom.im.decoder.ImListenerFactory;
import com.edu.classroom.im.decoder.ImSubscriberFactory;
import com.edu.classroom.im.decoder.ImHandlerFactory;
import com.edu.classroom.im.factory.SessionFactory;
import com.edu.classroom.message.DispatcherProvider;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcherFactory;
import com.edu.classroom.message.MessageProcessorFactory;
import com.edu.classroom.message.decoder.DecoderBridgeFactory;
import com.edu.classroom.message.decoder.DecodedPayloadFactory;
import com.edu.classroom.message.decoder.DecoderChainFactory;
import com.edu.classroom.message.decoder.DecoderFactory;
import com.edu.classroom.message.decoder.DecoderPoolFactory;
import com.edu.classroom.message.decoder.DecoderRegistryFactory;
import com.edu.classroom.message.decoder.DecoderRouterFactory;
import com.edu.classroom.message.decoder.DecoderSessionFactory;
import com.edu.classroom.message.fsm.FsmCoordinatorFactory;
import com.edu.classroom.message.fsm.FsmFieldDecoder;
import com.edu.classroom.message.fsm.FsmMachineFactory;
import com.edu.classroom.message.fsm.FsmMachineModelFactory;
import com.edu.classroom.message.fsm.FsmSessionFactory;
import com.edu.classroom.message.fsm.FsmTransitionFactory;
import com.edu.classroom.message.fsm.GroupStateManager;
import com.edu.classroom.message.fsm.SpectatorStateManager;
import com.edu.classroom.message.fsm.UserStateManager;
import com.edu.classroom.message.repo.MessageRepositoryFactory;
import com.edu.classroom.page.PageControllerFactory;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.page.decoder.PageSingletonFactory;
import com.edu.classroom.playback.factory.PlaybackSingletonFactory;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.private_chat.PrivateChatTarget;
import com.edu.classroom.quiz.QuizFactory;
import com.edu.classroom.quiz.api.QuizApi;
import com.edu.classroom.quiz.decoder.QuizAnswerFactory;
import com.edu.classroom.quiz.decoder.QuizOptionFactory;
import com.edu.classroom.quiz.decoder.QuizRecordFactory;
import com.edu.classroom.quiz.decoder.QuizStateFactory;
import com.edu.classroom.quiz.repo.NetworkRepoFactory;
import com.edu.classroom.room.RoomSessionFactory;
import com.edu.classroom.room.RoomLoaderFactory;
import com.edu.classroom.room.RoomHandlerFactory;
import com.edu.classroom.room.RoomLifecycleCallbacks;
import com.edu.classroom.room.RoomFactory;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.room.RoomStoreFactory;
import com.edu.classroom.room.RoomSyncCallbacks;
import com.edu.classroom.room.RoomStatisticsFactory;
import com.edu.classroom.room.decoder.EntityCacheFactory;
import com.edu.classroom.room.decoder.EntityFactory;
import com.edu.classroom.room.decoder.EntityHandlerFactory;
import com.edu.classroom.room.decoder.EntitySessionFactory;
import com.edu.classroom.room.timer.StateFactory;
import com.edu.classroom.room.repo.ContextRepoFactory;
import com.edu.classroom.room.statistics.StatisticsReporter;
import com.edu.classroom.room.statistics.StatisticsReporterFactory;
import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.rtc.manager.RtcManager;
import com.edu.classroom.rtc.manager.RtcManagerFactory;
import com.edu.classroom.signin.LiveSignIn;
import com.edu.classroom.signin.SigninPresenterFactory;
import com.edu.classroom.signin.codec.SigninEventProvider;
import com.edu.classroom.signin.codec.SigninStateProvider;
import com.edu.classroom.signin.config.SignInStateSource;
import com.edu.classroom.signin.data.SigninDataProvider;
import com.edu.classroom.spectator.SpectatorRoom;
import com.edu.classroom.stimulate.StimulateFactory;
import com.edu.classroom.stimulate.StimulateManager;
import com.edu.classroom.stimulate.api.StimulateApi;
import com.edu.classroom.stimulate.decoder.StimulateHelperProvider;
import com.edu.classroom.stimulate.decoder.StimulateStateProvider;
import com.edu.classroom.texture_manager.TextureTag;
import com.edu.classroom.tools.MarkManager;
import com.edu.classroom.tools.ToolsProvider;
import com.edu.classroom.tools.api.provider.ToolLifecycle;
import com.edu.classroom.tools.ballot.BallotController;
import com.edu.classroom.tools.ballot.BallotManager;
import com.edu.classroom.tools.ballot.BallotPresenterFactory;
import com.edu.classroom.tools.ballot.BallotRecordProvider;
import com.edu.classroom.tools.ballot.BallotTimerProvider;
import com.edu.classroom.tools.ballot.decode.BallotResultProvider;
import com.edu.classroom.tools.ballot.decode.BallotStatsProvider;
import com.edu.classroom.tools.dark.decode.DarkModeProvider;
import com.edu.classroom.tools.dark.manager.DarkManagerFactory;
import com.edu.classroom.tools.group.GroupFactory;
import com.edu.classroom.tools.group.GroupManager;
import com.edu.classroom.tools.group.GroupManagerImpl;
import com.edu.classroom.tools.group.GroupModelProvider;
import com.edu.classroom.tools.grouping.GroupingFactory;
import com.edu.classroom.tools.grouping.GroupingManagerImpl;
import com.edu.classroom.tools.handup.repo.HandupStageFactory;
import com.edu.classroom.tools.handup.manager.HandUpManager;
import com.edu.classroom.tools.handup.manager.HandUpManagerImpl;
import com.edu.classroom.tools.handup.manager.HandupManagerFactory;
import com.edu.classroom.tools.handup.decoder.HandupSessionFactory;
import com.edu.classroom.tools.handup.decoder.HandupStateFactory;
import com.edu.classroom.tools.handup.helper.HandupNotifyManagerFactory;
import com.edu.classroom.tools.handup.statistic.HandupTimerFactory;
import com.edu.classroom.tools.stopwatch.StopwatchApi;
import com.edu.classroom.tools.stopwatch.StopwatchFactory;
import com.edu.classroom.tools.stopwatch.StopwatchManager;
import com.edu.classroom.tools.stopwatch.decoder.StopwatchUiFactory;
import com.edu.classroom.user.UserSessionFactory;
import com.edu.classroom.user.api.RoomUserController;
import com.edu.classroom.user.api.StudentListController;
import com.edu.classroom.user.decoder.UserCameraMicDecoderFactory;
import com.edu.classroom.user.decoder.StudentListDecoderFactory;
import com.edu.classroom.user.decoder.UserListMetaDecoderFactory;
import com.edu.classroom.user.repo.UserRepository;
import com.edu.classroom.user.repo.UserRepositoryFactory;
import com.edu.classroom.user.repo.UserRepositoryImpl;
import com.edu.classroom.vote.VoteManager;
import com.edu.classroom.vote.decoder.VoteDecoderFactory;
import com.edu.classroom.vote.decoder.VoteGroupStatDecoderFactory;
import com.edu.classroom.vote.manager.VoteController;
import com.edu.classroom.vote.manager.VoteManagerFactory;
import com.edu.classroom.vote.repository.VoteRepository;
import com.edu.classroom.vote.repository.VoteRepositoryFactory;
import com.edu.survery.api.manager.SurveyLifecycle;
import com.edu.survey.SurveyStoreFactory;
import com.edu.survey.decoder.SurveyHelperFactory;
import com.edu.survey.repo.SurveyRepoFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.SetFactory;

import edu.drariza.common.ClientType;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

/**
 * Serves the session's services through ClassroomComponent4. Most fields are raw
 * javax.inject.Provider references, so accessors cast the result of get(), and a mismatched wiring
 * only shows up as a ClassCastException when it is called. Each DoubleCheck cache belongs to this
 * component instance.
 */
public final class DaggerClassroomComponent implements ClassroomComponent4 {
    /**
     * Cached message processor built around the dispatcher. getServices publishes it under
     * DispatcherProvider, and it is an entry in the room lifecycle set.
     */
    private Provider messageProvider;
    /**
     * Always returns the ClientType given to the builder. It is passed to the room manager,
     * statistics reporter and RTC manager factories.
     */
    private Provider clientTypeProvider;
    private final Scene scene;
    private final ClientType clientType;
    /**
     * Constant provider of the builder's app id string. Many of the factories below take it.
     */
    private Provider appId;
    /**
     * Cached dispatcher built over the message decoder map. messageApi returns it, and many
     * managers receive it as a dependency.
     */
    private javax.inject.Provider messageDispatcherProvider;
    /**
     * Map from FSM field name to decoder, handed to the FSM coordinator. As a MapFactory, it is
     * not cached here, and each get() assembles the map again.
     */
    private Provider<Map<String, FsmFieldDecoder<?, ?>>> fsmHandlersProvider;
    /**
     * Cached FSM coordinator. Page, board, quiz, vote, buzzer, survey and many other managers take
     * it, so it is assigned early in initialize.
     */
    private Provider fsmProvider;
    private Provider networkProvider;
    private Provider<String> tokenProvider;
    private Provider<ClassroomConfigManager> configProvider;
    private Provider contextProvider;
    private Provider roomRepoProvider;
    private Provider userStateProvider;
    private Provider groupStateProvider;
    private Provider spectatorStateProvider;
    /**
     * The user repository comes as a pair: userRepoImplProvider keeps the unwrapped factory, and
     * userRepositoryProvider caches it and is what the user session receives.
     */
    private Provider userRepoImplProvider;
    private Provider userRepositoryProvider;
    /**
     * Cached user session. userApi returns it, and getServices registers this same object under
     * both StudentListController and RoomUserController.
     */
    private Provider userRepoProvider;
    private Provider settingProvider;
    private Provider accountProvider;
    private Provider boardPacketRepoProvider;
    private Provider boardDataProvider;
    private Provider packetSubmitterProvider;
    private Provider pageProvider;
    /**
     * Holds the unwrapped AuthorizeFactory; authorizeProvider caches it, and the board, courseware
     * and group auth observer receive the cached one.
     */
    private Provider<AuthPublisher> authPublisherProvider;
    private Provider authorizeProvider;
    private Provider boardRepoProvider;
    /**
     * boardStrategyProvider keeps the unwrapped board presenter factory, while boardProvider
     * caches it and is what boardApi and the lifecycle set use.
     */
    private Provider boardStrategyProvider;
    private Provider boardProvider;
    private Provider playbackListenerProvider;
    private Provider<SurveyLifecycle> surveyLifecycleProvider;
    private Provider groupingManagerImplProvider;
    private Provider groupingManagerProvider;
    private Provider asrSessionProvider;
    private Provider asrManagerProvider;
    private Provider roomLifecycleProvider;
    private Provider envelopeRepoProvider;
    private Provider envelopeManagerImplProvider;
    private Provider envelopeManagerProvider;
    private Provider<StopwatchManager> stopwatchManagerProvider;
    private Provider gestureRepoProvider;
    private Provider stimulateManagerProvider;
    private Provider stimulateApiProvider;
    private Provider quizRepoApiProvider;
    private Provider quizRepoProvider;
    private Provider<CoursewareRepo> coursewareRepoProvider;
    private Provider coursewareProvider;
    private Provider quizProvider;
    private Provider signinRepoProvider;
    private Provider liveSignInProvider;
    private Provider signinProvider;
    private Provider gestureControllerProvider;
    private Provider liveGestureProvider;
    private Provider groupRepoProvider;
    private Provider groupManagerImplProvider;
    private Provider groupProvider;
    private Provider statisticsReporterProvider;
    private Provider rtcManagerProvider;
    /**
     * The RTC stream chain is rtcManagerProvider, then the unwrapped stream manager factory here,
     * then its cache rtcStreamControllerProvider, then the cached stream state manager.
     */
    private Provider apertureStreamManagerProvider;
    private Provider rtcStreamControllerProvider;
    private Provider apertureStreamStateProvider;
    private Provider spectatorManagerProvider;
    /**
     * Cached stream provider that is returned both as RtcStateProvider and as DualStreamProvider,
     * so those two accessors hand out one object.
     */
    private Provider aperturePlayerProvider;
    private Provider aperturePlayerStateProvider;
    private Provider rtcPublishProvider;
    private Provider apertureMediaProvider;
    private Provider apertureRoomProvider;
    /**
     * Typed provider of the teacher equipment model; localMediaController returns it without a
     * cast.
     */
    private Provider<TeacherEquipmentModel> aperturePresenterProvider;
    private Provider smallGroupFsmProvider;
    private Provider voteRepoProvider;
    private Provider voteControllerProvider;
    private Provider voteProvider;
    private Provider buzzerRepoProvider;
    private Provider defaultBuzzerManagerProvider;
    private Provider buzzerManagerProvider;
    private Provider<MarkManager> markManagerProvider;
    private Provider ballotRepoProvider;
    /**
     * Cached BallotTimerProvider instance, assigned inside the ballot presenter line and passed to
     * that presenter.
     */
    private Provider interactiveSceneProvider;
    private Provider ballotManagerProvider;
    private Provider ballotProvider;
    private Provider surveyRepoProvider;
    private Provider surveyManagerProvider;
    private Provider videoPlayerManagerProvider;
    private Provider<PlaybackLifecycle> classVideoApiProvider;
    private Provider lagProvider;
    private Provider classGameManagerProvider;
    private Provider classGameProvider;
    private Provider darkManagerImplProvider;
    private Provider darkManagerProvider;
    private Provider handupNotifyProvider;
    private Provider apertureAuthManagerProvider;
    /**
     * Typed as Provider<Object>; it caches the group auth observer built on authorizeProvider.
     */
    private Provider<Object> apertureAuthProvider;
    private Provider authorizeObserverImplProvider;
    private Provider authorizeObserverProvider;
    private Provider<PrivateChatManager> privateChatManagerProvider;
    /**
     * Set of room lifecycle callbacks handed to the room manager, built in initialize2 once every
     * member provider exists.
     */
    private Provider roomLifecycleSet;
    /**
     * Set of room sync callbacks: the room handler singleton, the courseware handler and the RTC
     * manager.
     */
    private Provider<Set<RoomSyncCallbacks>> roomSyncSet;
    private Provider roomManagerProvider;
    private Provider handupStageProvider;
    private Provider handupManagerImplProvider;
    private Provider handupManagerProvider;
    private Provider textureManagerProvider;
    private Provider privateChatDispatcherProvider;
    private Provider privateChatProvider;
    private Provider imProvider;
    private Provider feedbackManagerProvider;
    private Provider<FeedbackService> feedbackApiProvider;
    private Provider followRepoProvider;
    private Provider followManagerProvider;
    private Provider<FollowMarker> followProvider;
    private Provider<ClassVideoRepository> classVideoRepoProvider;
    private Provider classVideoManagerImplProvider;
    private Provider classVideoManagerProvider;
    private Provider videoMediaCacheProvider;
    private Provider videoGetterImplProvider;
    private Provider videoGetterProvider;
    /**
     * This run of cached decoders feeds the message map; each field's name matches the message key
     * it is stored under, such as uploadPageProvider under upload_page.
     */
    private Provider uploadPageProvider;
    private Provider capturePhotoProvider;
    private Provider interactiveStatusProvider;
    private Provider interactiveEventProvider;
    private Provider updateEquipmentProvider;
    private Provider userWindowModeChangeProvider;
    private Provider groupInteractiveEventProvider;
    private Provider groupInteractiveStatusProvider;
    private Provider quizStimulateProvider;
    private Provider clearHandupProvider;
    private Provider handUpProvider;
    private Provider handUpStatisticProvider;
    private Provider studentListProvider;
    private Provider userCameraOrMicrophoneStateProvider;
    private Provider userListMetaProvider;
    private Provider signStatisticProvider;
    private Provider darkRoomProvider;
    private Provider playerProvider;
    private Provider ballotStatisticProvider;
    private Provider gestureStatisticsProvider;
    /**
     * The 43-entry map from message type key to decoder, given to the dispatcher factory.
     */
    private Provider messageHandlersProvider;

    /**
     * Returns a new builder on each call. Its build() requires all six values to be set first.
     */
    public static ClassroomComponent4.Builder builder() {
        return new Builder();
    }

    @Override
    public RoomService roomApi() {
        // Cached room manager, built in initialize2 from the lifecycle set, the sync set, the FSM
        // coordinator, repositories and the statistics reporter.
        return (RoomService) roomManagerProvider.get();
    }

    @Override
    public MessageDispatcher messageApi() {
        // Returns the dispatcher itself, whereas getServices publishes messageProvider, the
        // processor wrapped around it, under DispatcherProvider.
        return (MessageDispatcher) messageDispatcherProvider.get();
    }

    @Override
    public PageDataProvider pageApi() {
        // Cached page controller built only on the FSM coordinator. The same instance is given to
        // the board presenter, courseware handler and quiz.
        return (PageDataProvider) pageProvider.get();
    }

    @Override
    public QuizApi quizApi() {
        // Cached quiz, built after the stimulate API and courseware handler because it takes both
        // as dependencies.
        return (QuizApi) quizProvider.get();
    }

    @Override
    public CoursewareApi2 coursewareApi() {
        // The courseware handler is also a member of the room sync set, so the API caller and the
        // room manager share one instance.
        return (CoursewareApi2) coursewareProvider.get();
    }

    @Override
    public SignInStateSource signinApi() {
        // signinProvider caches the sign-in presenter; the same instance is also a dependency of
        // the gesture controller.
        return (SignInStateSource) signinProvider.get();
    }

    @Override
    public BoardListener boardApi() {
        // The cached board presenter is also a room lifecycle callback, so the object returned
        // here is the one the room manager notifies.
        return (BoardListener) boardProvider.get();
    }

    @Override
    public ChatManager imApi() {
        // The cached IM controller is built in initialize2 because it depends on the room manager.
        return (ChatManager) imProvider.get();
    }

    @Override
    public StimulateApi stimulateApi() {
        // The cached stimulate manager is also given to the quiz, so quiz and callers share it.
        return (StimulateApi) stimulateApiProvider.get();
    }

    @Override
    public StudentListController userApi() {
        // Same cached object as the RoomUserController entry in getServices, cast here to
        // StudentListController.
        return (StudentListController) userRepoProvider.get();
    }

    @Override
    public RtcStateProvider rtcStateProvider() {
        // Same cached object that dualStreamProvider returns; only the cast differs.
        return (RtcStateProvider) aperturePlayerProvider.get();
    }

    @Override
    public RtcStreamController rtcStreamController() {
        // Caches the stream manager built on the RTC manager; the stream state manager, private
        // chat and several aperture managers hold this same instance.
        return (RtcStreamController) rtcStreamControllerProvider.get();
    }

    @Override
    public DualStreamProvider dualStreamProvider() {
        // Casts the shared aperture player to DualStreamProvider; rtcStateProvider returns the
        // identical object.
        return (DualStreamProvider) aperturePlayerProvider.get();
    }

    @Override
    public RtcApi rtcApi() {
        // The cached RTC manager is also in the room sync set, and the stream, publish and gesture
        // services all depend on it.
        return (RtcApi) rtcManagerProvider.get();
    }

    @Override
    public MicSeatController micSeatController() {
        // Returns the cached stage rotate handler, cast to MicSeatController.
        return (MicSeatController) apertureRoomProvider.get();
    }

    @Override
    public OnMicController onMicController() {
        // Returns the cached link mic manager, cast to OnMicController.
        return (OnMicController) apertureMediaProvider.get();
    }

    @Override
    public EquipLinkController equipLinkController() {
        // The cached instance comes from ApertureLinkMicManager2Factory, which takes no
        // dependencies, and is cast to EquipLinkController.
        return (EquipLinkController) aperturePlayerStateProvider.get();
    }

    @Override
    public RoomVolumeController roomVolumeController() {
        // The cached RTC session built on the RTC manager, cast to RoomVolumeController.
        return (RoomVolumeController) rtcPublishProvider.get();
    }

    @Override
    public LocalMediaController localMediaController() {
        // No cast is needed because the provider is typed as TeacherEquipmentModel, which the
        // compiler accepts as a LocalMediaController.
        return aperturePresenterProvider.get();
    }

    @Override
    public PlaybackCallback playbackCallback() {
        // The cached playback singleton; the statistics reporter, IM, follow, ballot, link mic and
        // video player managers receive this same instance.
        return (PlaybackCallback) playbackListenerProvider.get();
    }

    @Override
    public VoteManager voteApi() {
        // Returns the cached vote manager, which also belongs to the room lifecycle set.
        return (VoteManager) voteProvider.get();
    }

    @Override
    public BuzzerManager buzzerApi() {
        // Returns the cached buzzer manager built over the cached buzzer state repository and the
        // FSM coordinator.
        return (BuzzerManager) buzzerManagerProvider.get();
    }

    @Override
    public BallotController ballotApi() {
        // Returns the cached ballot presenter built over the ballot record, the timer provider and
        // the FSM coordinator.
        return (BallotController) ballotProvider.get();
    }

    @Override
    public GroupManager groupApi() {
        // groupProvider is assigned in initialize2, because it needs groupRepoProvider, the last
        // field initialize sets.
        return (GroupManager) groupProvider.get();
    }

    /**
     * Every call invokes get() on all 31 providers, so the first call creates every one of these
     * services at once if it does not exist yet. Because each provider is cached, repeated calls
     * return maps holding the same instances. A new map is built each time, though. The 31 passed
     * to the builder matches the number of put calls.
     */
    @Override
    public java.util.Map<java.lang.Class<?>, java.lang.Object> getServices() {
        // Some keys share one value: StudentListController and RoomUserController both map to the
        // user session, and RtcStateProvider and DualStreamProvider both map to the aperture
        // player, so 31 keys hold fewer distinct objects.
        return MapBuilder.<Class<?>, Object>newMapBuilder(31).put(RoomService.class, roomManagerProvider.get()).
        put(DispatcherProvider.class, messageProvider.get()).
        put(PageDataProvider.class, pageProvider.get()).
        put(CoursewareApi2.class, coursewareProvider.get()).
        put(QuizApi.class, quizProvider.get()).
        put(HandUpManager.class, handupManagerProvider.get()).
        put(PlaybackCallback.class, playbackListenerProvider.get()).
        put(StudentListController.class, userRepoProvider.get()).
        put(RoomUserController.class, userRepoProvider.get()).
        put(SignInStateSource.class, signinProvider.get()).
        put(BoardListener.class, boardProvider.get()).
        put(RtcStateProvider.class, aperturePlayerProvider.get()).
        put(DualStreamProvider.class, aperturePlayerProvider.get()).
        put(RtcStreamController.class, rtcStreamControllerProvider.get()).
        put(MicSeatController.class, apertureRoomProvider.get()).
        put(SpectatorRoom.class, spectatorManagerProvider.get()).
        put(EquipLinkController.class, aperturePlayerStateProvider.get()).
        put(OnMicController.class, apertureMediaProvider.get()).
        put(LocalMediaController.class, aperturePresenterProvider.get()).
        put(TextureTag.class, textureManagerProvider.get()).
        put(PrivateChatTarget.class, privateChatProvider.get()).
        put(ChatManager.class, imProvider.get()).
        put(StimulateApi.class, stimulateApiProvider.get()).
        put(RtcApi.class, rtcManagerProvider.get()).
        put(FeedbackService.class, feedbackApiProvider.get()).
        put(VoteManager.class, voteProvider.get()).
        put(ToolLifecycle.class, markManagerProvider.get()).
        put(FollowMarker.class, followProvider.get()).
        put(PlaybackLifecycle.class, classVideoApiProvider.get()).
        put(BallotController.class, ballotProvider.get()).
        put(StopwatchApi.class, stopwatchManagerProvider.get()).build();
    }

    /**
     * Private, so components come only from Builder.build, which has already rejected missing
     * values.
     */
    private DaggerClassroomComponent(BaseComponent baseComponentParam, String appIdParam, String userIdParam, String roomIdParam, ClientType clientTypeParam, Scene sceneParam) {
        this.scene = sceneParam;
        this.clientType = clientTypeParam;

        // initialize must run first: initialize2 reads fields such as fsmProvider,
        // userRepoProvider and groupRepoProvider that only initialize assigns, and reversed order
        // would pass null into those factories.
        initialize(baseComponentParam, appIdParam, userIdParam, roomIdParam, clientTypeParam, sceneParam);
        initialize2(baseComponentParam, appIdParam, userIdParam, roomIdParam, clientTypeParam, sceneParam);
    }

    // Wires the remaining providers; relies on the fields set up in initialize.
    private void initialize2(final BaseComponent baseComponentParam, final String appIdParam, final String userIdParam, final String roomIdParam, final ClientType clientTypeParam, final Scene sceneParam) {
        // groupRepoProvider is the last field initialize assigns, so this line needs initialize to
        // have finished. groupManagerImplProvider keeps the unwrapped GroupFactory, and
        // groupProvider caches it for groupApi and the lifecycle set.
        this.groupProvider = DoubleCheck.provider(this.groupManagerImplProvider = GroupFactory.create(this.groupRepoProvider, this.appId));

        // Builds the lifecycle set from 24 individual providers and no collection providers;
        // asking the set for its value calls get() on each, so every listed service is created
        // then if it does not exist. groupProvider, added last, must already be assigned on the
        // line above.
        this.roomLifecycleSet = SetFactory.<RoomLifecycleCallbacks>builder(24, 0).addProvider(StateFactory.getInstance()).addProvider(messageProvider).addProvider(fsmProvider).addProvider(userStateProvider).addProvider(groupStateProvider).addProvider(spectatorStateProvider).addProvider(userRepoProvider).addProvider(boardProvider).addProvider(spectatorManagerProvider).addProvider(apertureMediaProvider).addProvider(apertureRoomProvider).addProvider(aperturePresenterProvider).addProvider(smallGroupFsmProvider).addProvider(voteProvider).addProvider(buzzerManagerProvider).addProvider(markManagerProvider).addProvider(ballotProvider).addProvider(surveyLifecycleProvider).addProvider(groupingManagerProvider).addProvider(roomLifecycleProvider).addProvider(envelopeManagerProvider).addProvider(stopwatchManagerProvider).addProvider(liveGestureProvider).addProvider(groupProvider).build();
        // Three sync callbacks, of which the courseware handler and RTC manager are the same
        // cached instances that coursewareApi and rtcApi return.
        final Provider roomSyncSetLocal = this.roomSyncSet = SetFactory.<RoomSyncCallbacks>builder(3, 0).addProvider(RoomHandlerFactory.getInstance()).addProvider(coursewareProvider).addProvider(rtcManagerProvider).build();
        // Must follow both set lines, since the set field values read here are what the factory
        // receives. Texture, private chat, IM and follow below depend on this room manager, so
        // they come after it.
        this.roomManagerProvider = DoubleCheck.provider(RoomFactory.create(appId, clientTypeProvider, this.messageProvider, this.fsmProvider, this.roomRepoProvider, this.roomLifecycleSet, roomSyncSetLocal, this.statisticsReporterProvider));

        // The older courseware manager (CoursewareFactory, with its photo helper) is not built: the
        // live courseware manager below (CoursewareHandlerFactory, CoursewareApi2) is the one in use.

        final Provider handupStageLocal = this.handupStageProvider = DoubleCheck.provider(HandupStageFactory.create());
        // handupStageLocal caches the stage repository. handupManagerImplProvider keeps the
        // unwrapped hand-up factory, and handupManagerProvider caches it and is published in
        // getServices under HandUpManager.
        this.handupManagerProvider = DoubleCheck.provider(this.handupManagerImplProvider = HandupManagerFactory.create(this.fsmProvider, this.userStateProvider, this.messageDispatcherProvider, this.userRepoProvider, handupStageLocal));
        // The texture loader singleton is cast to a raw Provider to fit the factory parameter. The
        // resulting cached manager is published as TextureTag.
        this.textureManagerProvider = DoubleCheck.provider(TextureManagerFactory.create(this.roomManagerProvider, this.aperturePlayerProvider, (Provider) TextureLoaderFactory.getInstance()));
        // The private chat handler factory is not wrapped in DoubleCheck, so this class adds no
        // caching for it.
        final Provider privateChatDispatcherLocal = this.privateChatDispatcherProvider = PrivateChatHandlerFactory.create(this.fsmProvider);
        // Combines stream control, room, users, the private chat handler, stream state and the
        // aperture player; getServices publishes the result as PrivateChatTarget.
        this.privateChatProvider = DoubleCheck.provider(PrivateChatProviderFactory.create(appId, rtcStreamControllerProvider, this.roomManagerProvider, userRepoProvider, privateChatDispatcherLocal, apertureStreamStateProvider, aperturePlayerProvider));
        // The session factory singleton is cast to a raw Provider to fit the parameter; the other
        // dependencies are cached providers assigned earlier.
        this.imProvider = DoubleCheck.provider(ImControllerFactory.create(this.roomManagerProvider, appId, (Provider) SessionFactory.getInstance(), this.messageDispatcherProvider, this.groupStateProvider, this.fsmProvider, contextProvider, networkProvider, playbackListenerProvider));
        // feedbackManagerProvider keeps the unwrapped factory, and feedbackApiProvider caches it
        // for getServices under FeedbackService.
        this.feedbackApiProvider = DoubleCheck.provider(this.feedbackManagerProvider = FeedbackFactory.create(appId));
        final Provider followRepoLocal = this.followRepoProvider = DoubleCheck.provider(FollowRepositoryFactory.create());
        // The follow controller takes the cached follow repository from the line above plus the
        // room manager and playback listener, and is published as FollowMarker.
        this.followProvider = DoubleCheck.provider(this.followManagerProvider = FollowControllerFactory.create(appId, followRepoLocal, this.fsmProvider, roomManagerProvider, playbackListenerProvider));
        // Unwrapped API client built on the network adapter, passed straight into the class video
        // manager.
        final Provider classVideoRepoLocal = this.classVideoRepoProvider = ApiClientFactory.create(this.networkProvider);
        this.classVideoManagerProvider = DoubleCheck.provider(this.classVideoManagerImplProvider = ChatRoomFactory.create(appId, messageDispatcherProvider, fsmProvider, classVideoRepoLocal));
        // Three levels: the media cache singleton is cached in videoMediaCacheProvider, the media
        // service built on it keeps its unwrapped factory in videoGetterImplProvider, and its
        // cached form is in videoGetterProvider.
        final Provider videoGetterLocal = this.videoGetterProvider = DoubleCheck.provider(this.videoGetterImplProvider = MediaServiceFactory.create(this.videoMediaCacheProvider = DoubleCheck.provider(ManagerFactory.getInstance())));
        // The cached video player manager is built on the class video manager and media service
        // above and is published as PlaybackLifecycle.
        this.classVideoApiProvider = DoubleCheck.provider(this.videoPlayerManagerProvider = VideoPlayerFactory.create(this.classVideoManagerProvider, videoGetterLocal, playbackListenerProvider));
        // The lag reporter is cached, but the lag monitor provider inside it is not wrapped in
        // DoubleCheck here.
        this.lagProvider = DoubleCheck.provider(LagReporterFactory.create(LagMonitorFactory.create()));
        this.classGameProvider = DoubleCheck.provider(this.classGameManagerProvider = GameFactory.create(fsmProvider));
        // The dark mode manager depends on the user state machine and app id; darkManagerProvider
        // caches it.
        this.darkManagerProvider = DoubleCheck.provider(this.darkManagerImplProvider = DarkManagerFactory.create(this.userStateProvider, appId));
        this.handupNotifyProvider = DoubleCheck.provider(HandupNotifyManagerFactory.create());
        // The group auth observer is built on the cached authorizer, so both share one authorize
        // instance.
        this.apertureAuthProvider = DoubleCheck.provider(this.apertureAuthManagerProvider = GroupAuthObserverFactory.create(authorizeProvider));
        // The authorize observer depends only on the group state machine.
        this.authorizeObserverProvider = DoubleCheck.provider(this.authorizeObserverImplProvider = AuthorizeProvider.create(groupStateProvider));
        // Must follow the private chat provider line, since it captures privateChatProvider's
        // current value.
        this.privateChatManagerProvider = DoubleCheck.provider(PrivateChatManagerFactory.create(appId, privateChatProvider));
    }

    /**
     * Wires everything that needs only the builder values, the base component and providers built
     * here. Each line reads field values at the moment it runs, so the order follows dependencies,
     * and a field still null would be handed to its factory as null.
     */
    private void initialize(final BaseComponent baseComponentParam, final String appIdParam, final String userIdParam, final String roomIdParam, final ClientType clientTypeParam, final Scene sceneParam) {
        // InstanceFactory rejects a null instance; the builder has already checked for that.
        this.appId = InstanceFactory.create(appIdParam);
        this.clientTypeProvider = InstanceFactory.create(clientTypeParam);
        // These twenty cached decoders are assigned before the message map because that map stores
        // these field values.
        this.uploadPageProvider = DoubleCheck.provider(UserStateFactory.getInstance());
        this.capturePhotoProvider = DoubleCheck.provider(PageStoreFactory.getInstance());
        this.interactiveStatusProvider = DoubleCheck.provider(SessionStoreFactory.getInstance());
        this.interactiveEventProvider = DoubleCheck.provider(ProgressStoreFactory.getInstance());
        this.updateEquipmentProvider = DoubleCheck.provider(ResultStoreFactory.getInstance());
        this.userWindowModeChangeProvider = DoubleCheck.provider(TimerFactory.getInstance());
        this.groupInteractiveEventProvider = DoubleCheck.provider(QuizStateFactory.getInstance());
        this.groupInteractiveStatusProvider = DoubleCheck.provider(QuizRecordFactory.getInstance());
        this.quizStimulateProvider = DoubleCheck.provider(QuizOptionFactory.getInstance());
        this.clearHandupProvider = DoubleCheck.provider(HandupSessionFactory.create());
        this.handUpProvider = DoubleCheck.provider(HandupStateFactory.create());
        this.handUpStatisticProvider = DoubleCheck.provider(HandupTimerFactory.create());
        this.studentListProvider = DoubleCheck.provider(StudentListDecoderFactory.getInstance());
        this.userCameraOrMicrophoneStateProvider = DoubleCheck.provider(UserCameraMicDecoderFactory.getInstance());
        this.userListMetaProvider = DoubleCheck.provider(UserListMetaDecoderFactory.getInstance());
        this.signStatisticProvider = DoubleCheck.provider(SigninEventProvider.getInstance());
        this.darkRoomProvider = DoubleCheck.provider(DarkModeProvider.getInstance());
        this.playerProvider = DoubleCheck.provider(TrackerFactory.getInstance());
        this.ballotStatisticProvider = DoubleCheck.provider(BallotResultProvider.getInstance());
        this.gestureStatisticsProvider = DoubleCheck.provider(GestureRecognizerFactory.create());
        // Builds the 43-entry map, gives it to the dispatcher, caches the dispatcher in
        // messageDispatcherProvider and wraps that in the cached processor held by
        // messageProvider. These nested assignments also set messageHandlersProvider, so every
        // later reader of messageDispatcherProvider depends on this line running first. The board
        // entry uses the convert-package BoardModelFactory.
        this.messageProvider = DoubleCheck.provider(MessageProcessorFactory.create(this.messageDispatcherProvider = DoubleCheck.provider(MessageDispatcherFactory.create(this.messageHandlersProvider = MapFactory.<String, MessageDecoder<?>>builder(43).put("auto_close_room_hint", RoomSessionFactory.getInstance()).put("kick_out", RoomLoaderFactory.getInstance()).put("cqc_audit", RoomStatisticsFactory.getInstance()).put("user_fallback", RoomStoreFactory.getInstance()).put("update_room_field_in_class", EntityHandlerFactory.getInstance()).put("fsm", DecoderBridgeFactory.getInstance()).put("user_state", DecoderRegistryFactory.getInstance()).put("group_state", DecoderFactory.getInstance()).put("group_state_seq_id", DecodedPayloadFactory.getInstance()).put("fsm_version", DecoderSessionFactory.getInstance()).put("user_state_version", DecoderPoolFactory.getInstance()).put("spectator_state", DecoderChainFactory.getInstance()).put("spectator_state_version", DecoderRouterFactory.getInstance()).put("upload_page", uploadPageProvider).put("capture_photo", capturePhotoProvider).put("interactive_status", interactiveStatusProvider).put("interactive_event", interactiveEventProvider).put("update_equipment", updateEquipmentProvider).put("user_window_mode_change", userWindowModeChangeProvider).put("group_interactive_event", groupInteractiveEventProvider).put("group_interactive_status", groupInteractiveStatusProvider).put("quiz_stimulate", quizStimulateProvider).put("clear_handup", clearHandupProvider).put("hand_up", handUpProvider).put("hand_up_statistic", handUpStatisticProvider).put("student_list", studentListProvider).put("user_camera_or_microphone_state_change", userCameraOrMicrophoneStateProvider).put("user_list_meta", userListMetaProvider).put("sign_statistic", signStatisticProvider).put("board", com.edu.classroom.board.convert.BoardModelFactory.instance()).put("trace", BoardViewFactory.instance()).put("chat", ImHandlerFactory.getInstance()).put("call_one", ImDispatcherFactory.getInstance()).put("wall_chat_list", ImSubscriberFactory.getInstance()).put("attention_student_v2", ImBridgeFactory.getInstance()).put("prohibit_class_hint", ImRouterFactory.getInstance()).put("dark_room", darkRoomProvider).put("stimulate_to_one", StimulateStateProvider.getInstance()).put("stimulate_to_group", StimulateHelperProvider.getInstance()).put("vote_group_stat", VoteGroupStatDecoderFactory.getInstance()).put("player", playerProvider).put("ballot_statistic", ballotStatisticProvider).put("gesture_statistics", gestureStatisticsProvider).build()))));
        final Provider<Map<String, FsmFieldDecoder<?, ?>>> fsmHandlersLocal;
        // Maps 22 FSM field names to decoders. Key names such as board, chat and player also
        // appear in the message map, but the two maps are separate and route independently.
        this.fsmHandlersProvider = fsmHandlersLocal = MapFactory.<String, FsmFieldDecoder<?, ?>>builder(22).put("room", EntitySessionFactory.getInstance()).put("close_info", EntityCacheFactory.getInstance()).put("audit_info", EntityFactory.getInstance()).put("page", PageSingletonFactory.getInstance()).put("quiz", QuizAnswerFactory.getInstance()).put("sign", SigninStateProvider.getInstance()).put("board", BoardStateFactory.instance()).put("stage", ProviderFactory.getInstance()).put("equipment", FsmSessionFactory.getInstance()).put("link_mic", ServiceFactory.getInstance()).put("private_chat", PrivateChatDispatcherFactory.getInstance()).put("chat", ImListenerFactory.getInstance()).put("game", GameModelFactory.getInstance()).put("vote", VoteDecoderFactory.getInstance()).put("buzzer", BuzzerModelFactory.instance()).put("follow", FollowCodecFactory.create()).put("player", ReporterFactory.getInstance()).put("ballot", BallotStatsProvider.getInstance()).put("auth_data", AuthorizeModuleProvider.getInstance()).put("survey", SurveyHelperFactory.getInstance()).put("envelope", EnvelopeFactory.create()).put("stopwatch", StopwatchUiFactory.create()).build();
        // Needs the dispatcher from the message line and the map above. The message repository
        // singleton it takes is also given to the user, group and spectator state machines.
        this.fsmProvider = DoubleCheck.provider(FsmCoordinatorFactory.create(this.messageDispatcherProvider, fsmHandlersLocal, MessageRepositoryFactory.getInstance(), appId));
        // Asks the base component for the network service on every get() and adds no caching of
        // its own.
        this.networkProvider = new NetworkProvider(baseComponentParam);
        // tokenProvider holds the room id string passed to the builder, not a separate value.
        this.tokenProvider = InstanceFactory.create(roomIdParam);
        this.configProvider = new ConfigProvider(baseComponentParam);
        this.contextProvider = new ContextProvider(baseComponentParam);
        // Needs the network adapter, the room id held in tokenProvider, the config adapter and the
        // context adapter, all assigned just above.
        this.roomRepoProvider = DoubleCheck.provider(ContextRepoFactory.create(this.networkProvider, this.tokenProvider, this.configProvider, this.contextProvider));
        // The user, group and spectator state machines are each cached and built on the dispatcher
        // and message repository; the spectator one does not take the app id.
        this.userStateProvider = DoubleCheck.provider(FsmMachineFactory.create(this.messageDispatcherProvider, MessageRepositoryFactory.getInstance(), appId));
        this.groupStateProvider = DoubleCheck.provider(FsmMachineModelFactory.create(this.messageDispatcherProvider, MessageRepositoryFactory.getInstance(), appId));
        this.spectatorStateProvider = DoubleCheck.provider(FsmTransitionFactory.create(this.messageDispatcherProvider, MessageRepositoryFactory.getInstance()));
        this.userRepositoryProvider = DoubleCheck.provider(this.userRepoImplProvider = UserRepositoryFactory.create(this.networkProvider, appId));
        // Combines dispatcher, user state machine, user repository and FSM coordinator, so it must
        // follow all four.
        this.userRepoProvider = DoubleCheck.provider(UserSessionFactory.create(appId, this.messageDispatcherProvider, this.userStateProvider, this.userRepositoryProvider, this.fsmProvider));
        this.settingProvider = new SettingProvider(baseComponentParam);
        this.accountProvider = new AccountProvider(baseComponentParam);
        // boardPacketRepoProvider and the board controller built on it are not wrapped in
        // DoubleCheck, so this class adds no caching for them.
        this.boardDataProvider = BoardControllerFactory.create(this.boardPacketRepoProvider = BoardStateProvider.create(this.networkProvider));
        // The packet submitter is likewise unwrapped and built only on the network adapter.
        this.packetSubmitterProvider = BoardServiceFactory.create(this.networkProvider);
        this.pageProvider = DoubleCheck.provider(PageControllerFactory.create(this.fsmProvider));
        // The authorizer uses the FSM coordinator; its cached form is given to the board,
        // courseware and group auth observer.
        this.authorizeProvider = DoubleCheck.provider(authPublisherProvider = AuthorizeFactory.create(appId, this.fsmProvider));
        this.boardRepoProvider = BoardRepositoryFactory.create(appId, this.networkProvider);
        // Takes twelve dependencies, including page and authorizer, so it follows both. The
        // BoardModelFactory here is the one from the board package, a different class from the
        // convert-package one in the message map.
        this.boardProvider = DoubleCheck.provider(boardStrategyProvider = BoardPresenterFactory.create(appId, contextProvider, this.settingProvider, this.accountProvider, this.boardDataProvider, (Provider) BoardModelFactory.getInstance(), this.packetSubmitterProvider, this.messageDispatcherProvider, this.pageProvider, this.authorizeProvider, this.fsmProvider, this.boardRepoProvider));
        // Assigned before the statistics reporter, which takes it.
        this.playbackListenerProvider = DoubleCheck.provider(PlaybackSingletonFactory.getInstance());
        // Must precede the RTC manager below, which receives this cached reporter.
        this.statisticsReporterProvider = DoubleCheck.provider(StatisticsReporterFactory.create(appId, this.playbackListenerProvider, clientTypeProvider));
        // Read inside out: RTC manager, then stream manager, then its cache
        // rtcStreamControllerProvider, then the stream state manager; each nested assignment sets
        // its field before the next layer uses it.
        this.apertureStreamStateProvider = DoubleCheck.provider(ApertureStreamStateManagerFactory.create(this.rtcStreamControllerProvider = DoubleCheck.provider(this.apertureStreamManagerProvider = ApertureStreamManagerFactory.create(this.rtcManagerProvider = DoubleCheck.provider(RtcManagerFactory.create(appId, clientTypeProvider, this.userRepoProvider, this.statisticsReporterProvider))))));
        // Needs the stream state manager from the line above.
        this.spectatorManagerProvider = DoubleCheck.provider(SpectatorFactory.create(this.spectatorStateProvider, this.apertureStreamStateProvider));
        // Built on the RTC manager and user session; many aperture managers below take it, so it
        // is assigned first.
        this.aperturePlayerProvider = DoubleCheck.provider(RtcStreamProviderFactory.create(this.rtcManagerProvider, this.userRepoProvider));
        // Has no dependencies; the link mic manager below receives it.
        this.aperturePlayerStateProvider = DoubleCheck.provider(ApertureLinkMicManager2Factory.getInstance());
        this.rtcPublishProvider = DoubleCheck.provider(RtcSessionFactory.create(this.rtcManagerProvider));
        // Passes aperturePlayerProvider for two parameters, so both get the same cached instance.
        this.apertureMediaProvider = DoubleCheck.provider(ApertureLinkMicManagerFactory.create(this.fsmProvider, this.aperturePlayerProvider, this.aperturePlayerProvider, this.aperturePlayerStateProvider, this.rtcManagerProvider, this.rtcPublishProvider, this.playbackListenerProvider, this.apertureStreamStateProvider));
        // The stage rotate handler needs the FSM coordinator, aperture player, user session,
        // stream state and RTC manager.
        this.apertureRoomProvider = DoubleCheck.provider(StageRotateHandlerFactory.create(this.fsmProvider, this.aperturePlayerProvider, this.userRepoProvider, this.apertureStreamStateProvider, this.rtcManagerProvider));
        this.aperturePresenterProvider = DoubleCheck.provider(TeacherEquipmentModelFactory.create(this.fsmProvider, this.rtcStreamControllerProvider, this.aperturePlayerProvider));
        // The small group FSM manager combines group state, stream state and stream control.
        this.smallGroupFsmProvider = DoubleCheck.provider(SmallGroupFsmManagerFactory.create(this.groupStateProvider, this.apertureStreamStateProvider, this.rtcStreamControllerProvider, appId));
        this.voteRepoProvider = DoubleCheck.provider(VoteRepositoryFactory.getInstance());
        // voteControllerProvider keeps the unwrapped factory, and voteProvider caches it over the
        // cached vote repository.
        this.voteProvider = DoubleCheck.provider(voteControllerProvider = VoteManagerFactory.create(appId, voteRepoProvider, this.messageDispatcherProvider, this.fsmProvider));
        // Caches the buzzer state repository inline, then caches the buzzer manager built on it
        // and the FSM coordinator.
        this.buzzerManagerProvider = DoubleCheck.provider(defaultBuzzerManagerProvider = BuzzerManagerFactory.create(this.buzzerRepoProvider = DoubleCheck.provider(BuzzerStateFactory.instance()), this.fsmProvider));
        this.markManagerProvider = DoubleCheck.provider(ToolsProvider.getInstance());
        this.ballotRepoProvider = DoubleCheck.provider(BallotRecordProvider.getInstance());
        // The ballot presenter needs the record and timer providers, dispatcher, FSM coordinator,
        // app id and playback listener.
        this.ballotProvider = DoubleCheck.provider(ballotManagerProvider = BallotPresenterFactory.create(this.ballotRepoProvider, this.messageDispatcherProvider, this.fsmProvider, interactiveSceneProvider = DoubleCheck.provider(BallotTimerProvider.getInstance()), appId, playbackListenerProvider));
        this.surveyRepoProvider = DoubleCheck.provider(SurveyRepoFactory.getInstance());
        // The cached survey store joins the lifecycle set as surveyLifecycleProvider.
        this.surveyLifecycleProvider = DoubleCheck.provider(surveyManagerProvider = SurveyStoreFactory.create(appId, surveyRepoProvider, this.fsmProvider));
        // The grouping manager depends only on the group state machine.
        this.groupingManagerProvider = DoubleCheck.provider(this.groupingManagerImplProvider = GroupingFactory.create(groupStateProvider));
        this.asrSessionProvider = DoubleCheck.provider(AsrSessionProvider.getInstance());
        // roomLifecycleProvider caches the ASR manager, which joins the lifecycle set under that
        // field name.
        this.roomLifecycleProvider = DoubleCheck.provider(this.asrManagerProvider = AsrFactory.create(contextProvider, asrSessionProvider));
        this.envelopeRepoProvider = DoubleCheck.provider(CodecFactory.create());
        // The envelope manager takes the cached codec from the line above.
        this.envelopeManagerProvider = DoubleCheck.provider(this.envelopeManagerImplProvider = EnvelopeManagerFactory.create(appId, fsmProvider, envelopeRepoProvider));
        this.stopwatchManagerProvider = DoubleCheck.provider(StopwatchFactory.create(fsmProvider));
        this.gestureRepoProvider = DoubleCheck.provider(GestureProviderFactory.create());
        // Assigned before quiz, which receives this cached stimulate manager.
        this.stimulateApiProvider = DoubleCheck.provider(stimulateManagerProvider = StimulateFactory.create(messageDispatcherProvider, appId));
        // quizRepoApiProvider keeps the unwrapped network repository factory, and quizRepoProvider
        // caches it.
        this.quizRepoProvider = DoubleCheck.provider(quizRepoApiProvider = NetworkRepoFactory.create(networkProvider));
        final RepoFactory coursewareRepo;
        // The courseware repository is not cached and goes straight into the courseware handler
        // below.
        this.coursewareRepoProvider = coursewareRepo = RepoFactory.create(this.networkProvider);
        // Needs page, authorizer and user session, all assigned earlier in this method.
        this.coursewareProvider = DoubleCheck.provider(CoursewareHandlerFactory.create(appId, coursewareRepo, this.pageProvider, this.fsmProvider, this.messageDispatcherProvider, this.userRepoProvider, this.authorizeProvider));
        // Must follow stimulate and courseware, whose cached providers it takes.
        this.quizProvider = DoubleCheck.provider(QuizFactory.create(appId, this.stimulateApiProvider, this.fsmProvider, this.quizRepoProvider, this.coursewareProvider, this.messageDispatcherProvider, this.pageProvider));
        this.signinRepoProvider = DoubleCheck.provider(SigninDataProvider.getInstance());
        this.signinProvider = DoubleCheck.provider(liveSignInProvider = SigninPresenterFactory.create(appId, this.signinRepoProvider, this.fsmProvider, this.messageDispatcherProvider));
        // The gesture controller takes quiz and sign-in, so it comes after both.
        this.liveGestureProvider = DoubleCheck.provider(this.gestureControllerProvider = GestureControllerFactory.create(this.messageDispatcherProvider, this.groupStateProvider, this.gestureRepoProvider, this.rtcManagerProvider, this.quizProvider, this.signinProvider));
        // Assigned last here but read first in initialize2 by the group manager, so it must stay
        // in initialize.
        this.groupRepoProvider = DoubleCheck.provider(GroupModelProvider.getInstance());

    }

    /**
     * Collects the six construction values. Each setter rejects null at once, and build() rejects
     * any value never set.
     */
    private static final class Builder implements ClassroomComponent4.Builder {
        private BaseComponent baseComponent;
        private String userId;
        private String roomId;
        private ClientType clientType;
        private String appId;
        private Scene scene;

        @Override
        public ClassroomComponent4 build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing type,
            // checking app id first. Every build() makes a new component with its own caches, and
            // the builder keeps its values.
            checkBuilderRequirement(appId, String.class);
            checkBuilderRequirement(userId, String.class);
            checkBuilderRequirement(roomId, String.class);
            checkBuilderRequirement(clientType, ClientType.class);
            checkBuilderRequirement(scene, Scene.class);
            checkBuilderRequirement(baseComponent, BaseComponent.class);
            // userId is required here even though the wiring shown passes only appId, roomId,
            // clientType and the base component into factories.
            return new DaggerClassroomComponent(baseComponent, appId, userId, roomId, clientType, scene);
        }

        @Override
        public ClassroomComponent4.Builder setBaseDependencies(BaseComponent baseComponent) {
            // Each set method delegates to its with method, so the null check lives in one place
            // per value.
            return withBaseComponent(baseComponent);
        }

        @Override
        public ClassroomComponent4.Builder setRoomId(String roomId) {
            return withRoomId(roomId);
        }

        @Override
        public ClassroomComponent4.Builder setUserId(String userId) {
            return withUserId(userId);
        }

        @Override
        public ClassroomComponent4.Builder setAppId(String appId) {
            return withAppId(appId);
        }


        /**
         * checkNotNull throws NullPointerException for null, so a bad value fails at the setter
         * rather than in build().
         */
        public Builder withBaseComponent(final BaseComponent baseComponentParam) {
            this.baseComponent = checkNotNull(baseComponentParam);
            return this;
        }

        public Builder withUserId(final String userIdParam) {
            // Required by build() like the other five values.
            this.userId = checkNotNull(userIdParam);
            return this;
        }

        public Builder withRoomId(final String roomIdParam) {
            // Later becomes the value behind tokenProvider.
            this.roomId = checkNotNull(roomIdParam);
            return this;
        }

        public Builder withScene(final Scene sceneParam) {
            // Stored and then passed to the component constructor.
            this.scene = checkNotNull(sceneParam);
            return this;
        }

        @Override
        public ClassroomComponent4.Builder setScene(final Scene sceneParam) {
            // Returns the interface type so calls can chain through ClassroomComponent4.Builder.
            return withScene(sceneParam);
        }

        public Builder withClientType(final ClientType clientTypeParam) {
            // Also checked again in build() through checkBuilderRequirement.
            this.clientType = checkNotNull(clientTypeParam);
            return this;
        }

        @Override
        public ClassroomComponent4.Builder setClientType(final ClientType clientTypeParam) {
            // Delegates to withClientType, which performs the null check.
            return withClientType(clientTypeParam);
        }

        public Builder withAppId(final String appIdParam) {
            // This value backs the appId constant provider used by most service factories below.
            this.appId = checkNotNull(appIdParam);
            return this;
        }
    }

    /**
     * Adapts BaseComponent to a Provider of the network service; it holds only the component
     * reference and does no caching.
     */
    private static class NetworkProvider implements Provider<ServiceCreator> {
        private final BaseComponent baseComponent;

        @Override
        public ServiceCreator get() {
            // The base component is asked on every call, and checkNotNull throws with the given
            // message if it returns null.
            return checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method");
        }

        NetworkProvider(BaseComponent baseComponent) {
            this.baseComponent = baseComponent;
        }
    }

    /**
     * Supplies the config manager that the room repository factory takes.
     */
    private static class ConfigProvider implements Provider<ClassroomConfigManager> {
        private final BaseComponent baseComponent;

        @Override
        public ClassroomConfigManager get() {
            // Each call queries the base component again; a null result becomes an exception.
            return checkNotNull(baseComponent.getConfigService(), "Cannot return null from a non-@Nullable component method");
        }

        ConfigProvider(BaseComponent baseComponent) {
            this.baseComponent = baseComponent;
        }
    }

    /**
     * Supplies the Android Context used by the room repository, board presenter, IM controller and
     * ASR manager.
     */
    private static class ContextProvider implements Provider<Context> {
        private final BaseComponent baseComponent;

        @Override
        public Context get() {
            // Throws with the given message instead of returning a null Context.
            return checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        }

        ContextProvider(BaseComponent baseComponent) {
            this.baseComponent = baseComponent;
        }
    }

    /**
     * Supplies the classroom setting used by the board presenter.
     */
    private static class SettingProvider implements Provider<ClassroomConfig> {
        private final BaseComponent baseComponent;

        @Override
        public ClassroomConfig get() {
            // Queries the base component on each get() and rejects a null result.
            return checkNotNull(baseComponent.getSettingService(), "Cannot return null from a non-@Nullable component method");
        }

        SettingProvider(BaseComponent baseComponent) {
            this.baseComponent = baseComponent;
        }
    }

    /**
     * Supplies the account config used by the board presenter.
     */
    private static class AccountProvider implements Provider<AccountConfig> {
        private final BaseComponent baseComponent;

        @Override
        public AccountConfig get() {
            // Queries the base component on each get() and rejects a null result.
            return checkNotNull(baseComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
        }

        AccountProvider(BaseComponent baseComponent) {
            this.baseComponent = baseComponent;
        }
    }
}
