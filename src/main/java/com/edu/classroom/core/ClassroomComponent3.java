/*
 * Builds and holds one classroom's object graph with Dagger's runtime helpers. A Builder collects
 * a room id, session id, client type, scene and BaseComponent, then the constructor runs
 * initialize, which only wires providers in dependency order and calls no get. Objects are
 * actually created when getServices calls get on its 23 cached providers, which in turn pull in
 * their dependencies. Message types map to decoders that feed one shared dispatcher, FSM field
 * names map to field decoders that feed one field store, and many managers are gathered into
 * callback sets handed to the room manager. Network, config and context are fetched from the
 * BaseComponent on each request.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.ApertureLinkMicManagerFactory;
import com.edu.aperture.ApertureStreamManager;
import com.edu.aperture.ApertureStreamManagerFactory;
import com.edu.aperture.ApertureStreamStateManager;
import com.edu.aperture.ApertureStreamStateManagerFactory;
import com.edu.aperture.GroupAuthObserverFactory;
import com.edu.aperture.LinkMicStubFactory;
import com.edu.aperture.RtcStreamProviderFactory;
import com.edu.aperture.SmallGroupFsmManager;
import com.edu.aperture.SmallGroupFsmManagerFactory;
import com.edu.aperture.StageRotateHandler;
import com.edu.aperture.StageRotateHandlerFactory;
import com.edu.aperture.TeacherEquipmentModel;
import com.edu.aperture.TeacherEquipmentModelFactory;
import com.edu.aperture.decoder.ProviderFactory;
import com.edu.aperture.decoder.ServiceFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcherFactory;
import com.edu.aperture.private_chat.dispatcher.PrivateChatHandlerFactory;
import com.edu.aperture.private_chat.manager.PrivateChatManagerFactory;
import com.edu.aperture.private_chat.provider.PrivateChatProviderFactory;
import com.edu.aperture.rtc.RtcSessionFactory;
import com.edu.aperture.spectator.SpectatorFactory;
import com.edu.aperture.teacher.UserRtcFactory;
import com.edu.aperture.texture_manager.TextureManagerFactory;
import com.edu.aperture.texture_manager.key.TextureLoaderFactory;
import com.edu.classroom.DualStreamProvider;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.authorize.AuthorizeFactory;
import com.edu.classroom.authorize.AuthorizeProvider;
import com.edu.classroom.authorize.decoder.AuthorizeModuleProvider;
import com.edu.classroom.base.di.BaseComponent;
import com.edu.classroom.core.lag.LagMonitorFactory;
import com.edu.classroom.core.lag.LagReporterFactory;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.im.ImControllerFactory;
import com.edu.classroom.im.factory.SessionFactory;
import com.edu.classroom.im.decoder.ImBridgeFactory;
import com.edu.classroom.im.decoder.ImDispatcherFactory;
import com.edu.classroom.im.decoder.ImHandlerFactory;
import com.edu.classroom.im.decoder.ImListenerFactory;
import com.edu.classroom.im.decoder.ImRouterFactory;
import com.edu.classroom.im.decoder.ImSubscriberFactory;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcherFactory;
import com.edu.classroom.message.MessageProcessorFactory;
import com.edu.classroom.message.decoder.DecodedPayloadFactory;
import com.edu.classroom.message.decoder.DecoderBridgeFactory;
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
import com.edu.classroom.message.fsm.UserStateManager;
import com.edu.classroom.message.fsm.SpectatorStateManager;
import com.edu.classroom.message.repo.MessageRepositoryFactory;
import com.edu.classroom.playback.factory.PlaybackSingletonFactory;
import com.edu.classroom.room.RoomFactory;
import com.edu.classroom.room.RoomHandlerFactory;
import com.edu.classroom.room.RoomLifecycleCallbacks;
import com.edu.classroom.room.RoomLoaderFactory;
import com.edu.classroom.room.RoomSessionFactory;
import com.edu.classroom.room.RoomStatisticsFactory;
import com.edu.classroom.room.RoomSyncCallbacks;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.room.RoomStoreFactory;
import com.edu.classroom.room.decoder.EntityCacheFactory;
import com.edu.classroom.room.decoder.EntityFactory;
import com.edu.classroom.room.decoder.EntityHandlerFactory;
import com.edu.classroom.room.decoder.EntitySessionFactory;
import com.edu.classroom.room.repo.ContextRepoFactory;
import com.edu.classroom.room.statistics.StatisticsReporterFactory;
import com.edu.classroom.rtc.manager.RtcManagerFactory;
import com.edu.classroom.signin.SigninPresenterFactory;
import com.edu.classroom.signin.data.SigninDataProvider;
import com.edu.classroom.signin.codec.SigninEventProvider;
import com.edu.classroom.signin.codec.SigninStateProvider;
import com.edu.classroom.stimulate.StimulateFactory;
import com.edu.classroom.stimulate.decoder.StimulateHelperProvider;
import com.edu.classroom.stimulate.decoder.StimulateStateProvider;
import com.edu.classroom.tools.ToolsProvider;
import com.edu.classroom.tools.dark.decode.DarkModeProvider;
import com.edu.classroom.tools.dark.manager.DarkManagerFactory;
import com.edu.classroom.tools.group.GroupFactory;
import com.edu.classroom.tools.group.GroupModelProvider;
import com.edu.classroom.tools.grouping.GroupingFactory;
import com.edu.classroom.tools.stopwatch.StopwatchFactory;
import com.edu.classroom.tools.stopwatch.decoder.StopwatchUiFactory;
import com.edu.classroom.user.UserFactory;
import com.edu.classroom.user.decoder.UserListMetaDecoderFactory;
import com.edu.classroom.user.repo.UserRepositoryFactory;
import com.edu.classroom.vote.decoder.VoteDecoderFactory;
import com.edu.classroom.vote.decoder.VoteGroupStatDecoderFactory;
import com.edu.classroom.vote.manager.VoteManagerFactory;
import com.edu.classroom.vote.repository.VoteRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import edu.drariza.common.ClientType;

import java.util.Map;
import java.util.Set;

/**
 * Every DoubleCheck wrapper is a field of this instance, so the cache is per component. Two
 * components built for two rooms never share an instance held by these wrappers.
 */
public final class ClassroomComponent3 implements ClassroomComponent {
  private final Scene scene;

  private final ClientType clientType;

  /**
   * Constant provider of the value the Builder copies from the room id. Most factories in
   * initialize take it.
   */
  private javax.inject.Provider<String> appIdProvider;

  private javax.inject.Provider<ClientType> clientTypeProvider;

  private javax.inject.Provider<com.edu.classroom.message.MessageDecoder<?>> userListMetaDecoder;

  private javax.inject.Provider<com.edu.classroom.message.MessageDecoder<?>> signStatisticDecoder;

  private javax.inject.Provider<com.edu.classroom.message.MessageDecoder<?>> darkRoomDecoder;

  /**
   * Not cached. Each get builds a fresh map from message type to decoder by calling every
   * registered provider. The dispatcher that consumes this map is cached.
   */
  private javax.inject.Provider<Map<String, com.edu.classroom.message.MessageDecoder<?>>> decoderMap;

  /**
   * This single cached dispatcher goes to the message manager, field store, three state managers,
   * user, vote, sign-in, chat and stimulate factories, so all of them receive the same instance.
   */
  private javax.inject.Provider<com.edu.classroom.message.MessageDispatcher2> messageDispatcher2Provider;

  private javax.inject.Provider<com.edu.classroom.message.LiveMessageManager> liveMessageManagerProvider;

  private javax.inject.Provider<Map<String, com.edu.classroom.message.fsm.FsmFieldDecoder<?, ?>>> fsmDecoderMap;

  /**
   * Cached store built from the dispatcher and the FSM field decoder map. It is passed to the
   * user, link-mic, stage, equipment, vote, stopwatch, room, sign-in, private-chat, chat and
   * authorize factories, and it is also registered for room lifecycle callbacks.
   */
  private javax.inject.Provider<com.edu.classroom.message.fsm.FsmFieldStore> fsmFieldStoreProvider;

  private javax.inject.Provider<com.edu.classroom.base.network.ServiceCreator> networkProvider;

  private javax.inject.Provider<String> roomIdProvider;

  private javax.inject.Provider<com.edu.classroom.base.config2.ClassroomConfigManager> configProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<com.edu.classroom.room.repo.RoomRepositoryImpl> roomRepositoryProvider;

  private javax.inject.Provider<UserStateManager> userStateManagerProvider;

  private javax.inject.Provider<GroupStateManager> groupStateManagerProvider;

  private javax.inject.Provider<SpectatorStateManager> spectatorStateManagerProvider;

  private javax.inject.Provider<com.edu.classroom.user.repo.UserRepositoryImpl> userRepositoryImplProvider;

  /**
   * Cached wrapper around userRepositoryImplProvider. Only this wrapper is handed on, to
   * UserFactory.
   */
  private javax.inject.Provider<com.edu.classroom.user.repo.UserRepository> userRepository;

  private javax.inject.Provider<com.edu.classroom.user.TeacherUserManager> teacherUserManagerProvider;

  private javax.inject.Provider<com.edu.classroom.playback.factory.NoopPlaybackListener> noopPlaybackListenerProvider;

  private javax.inject.Provider<com.edu.classroom.room.statistics.StatisticsReporter> statisticsReporterProvider;

  private javax.inject.Provider<com.edu.classroom.rtc.manager.RtcManager> rtcManagerProvider;

  /**
   * Unscoped factory for the stream manager, built on rtcManagerProvider. It is read only to
   * create the cached sceneProvider.
   */
  private javax.inject.Provider<ApertureStreamManager> spectatorStateProvider;

  /**
   * Cached stream manager, exposed as RtcStreamController. It is fed to the stream-state,
   * equipment, small-group and private-chat factories.
   */
  private javax.inject.Provider<RtcStreamController> sceneProvider;

  private javax.inject.Provider<ApertureStreamStateManager> rtcStateProvider;

  private javax.inject.Provider<com.edu.aperture.spectator.SpectatorStateManagerImpl> spectatorProvider;

  /**
   * Cached stream provider. getServices registers it under both RtcStateProvider and
   * DualStreamProvider, so both keys return one object.
   */
  private javax.inject.Provider<com.edu.aperture.RtcStreamProvider> rtcEngineProvider;

  /**
   * Cached object from LinkMicStubFactory, typed as EquipLinkController. It is passed to the
   * link-mic manager factory and also exposed in getServices.
   */
  private javax.inject.Provider<com.edu.classroom.EquipLinkController> textureProvider;

  /**
   * Cached publish controller built on rtcManagerProvider. Only the link-mic manager factory
   * consumes it.
   */
  private javax.inject.Provider<com.edu.aperture.rtc.RtcPublishController> linkMicProvider;

  /**
   * Cached link-mic manager. It is exposed as OnMicController and also registered for room
   * lifecycle callbacks.
   */
  private javax.inject.Provider<com.edu.aperture.ApertureLinkMicManager> stageProvider;

  /**
   * Cached StageRotateHandler, exposed as MicSeatController.
   */
  private javax.inject.Provider<StageRotateHandler> mediaProvider;

  /**
   * Cached TeacherEquipmentModel, exposed as LocalMediaController.
   */
  private javax.inject.Provider<TeacherEquipmentModel> privateChatProvider;

  /**
   * Cached SmallGroupFsmManager. It does not appear in getServices and is reached only through
   * roomEventHandlers.
   */
  private javax.inject.Provider<SmallGroupFsmManager> feedbackProvider;

  private javax.inject.Provider<com.edu.classroom.vote.repository.VoteRepository> voteProvider;

  private javax.inject.Provider<com.edu.classroom.vote.manager.VoteController> voteManagerProvider;

  private javax.inject.Provider<com.edu.classroom.vote.VoteManager> voteClientProvider;

  private javax.inject.Provider<com.edu.classroom.tools.MarkManager> toolsProvider;

  private javax.inject.Provider<com.edu.classroom.tools.grouping.GroupingManagerImpl> groupingProvider;

  private javax.inject.Provider<com.edu.classroom.tools.grouping.GroupingService> groupingClientProvider;

  private javax.inject.Provider<com.edu.classroom.tools.stopwatch.StopwatchManager> stopwatchManagerProvider;

  private javax.inject.Provider<com.edu.aperture.teacher.TeacherLiveManager> sharedProvider;

  private javax.inject.Provider<com.edu.classroom.tools.group.GroupRepository> groupProvider;

  private javax.inject.Provider<com.edu.classroom.tools.group.GroupManagerImpl> groupClientProvider;

  private javax.inject.Provider<com.edu.classroom.tools.group.GroupManager> groupManagerProvider;

  /**
   * Each get of this set calls every member provider. The members are mostly the same cached
   * objects that are given out elsewhere in the graph.
   */
  private javax.inject.Provider<Set<RoomLifecycleCallbacks>> roomEventHandlers;

  private javax.inject.Provider<Set<RoomSyncCallbacks>> roomEventSet;

  /**
   * Cached room manager, which getServices exposes as RoomService. The texture, private-chat and
   * chat factories depend on it.
   */
  private javax.inject.Provider<com.edu.classroom.room.LiveRoomManager> roomManagerProvider;

  private javax.inject.Provider<com.edu.classroom.signin.api.SignInRepository> signinApiProvider;

  private javax.inject.Provider<com.edu.classroom.signin.LiveSignIn> signinProvider;

  private javax.inject.Provider<com.edu.classroom.signin.config.SignInStateSource> signinClientProvider;

  private javax.inject.Provider<com.edu.aperture.texture_manager.ApertureTextureManager> textureManagerProvider;

  private javax.inject.Provider<com.edu.aperture.private_chat.dispatcher.FsmPrivateChatDispatcher> privateChatDispatcherProvider;

  private javax.inject.Provider<com.edu.aperture.private_chat.provider.MessagePrivateChatProvider> privateChatProviderImpl;

  private javax.inject.Provider<com.edu.classroom.im.PlaybackChatManager> imProvider;

  private javax.inject.Provider<com.edu.classroom.stimulate.StimulateManager> stimulateProvider;

  private javax.inject.Provider<com.edu.classroom.stimulate.api.StimulateApi> stimulateClientProvider;

  private javax.inject.Provider<com.edu.classroom.feedback.FeedbackRepository> feedbackClientProvider;

  private javax.inject.Provider<com.edu.classroom.feedback.service.FeedbackService> feedbackApiProvider;

  private javax.inject.Provider<com.edu.classroom.core.lag.LagMonitor> lagProvider;

  private javax.inject.Provider<com.edu.classroom.tools.dark.manager.DarkRoomManagerImpl> darkManagerProvider;

  private javax.inject.Provider<Object> darkProvider;

  private javax.inject.Provider<com.edu.classroom.authorize.AuthorizeManager> authorizeProvider;

  private javax.inject.Provider<com.edu.classroom.authorize.model.AuthPublisher> authorizeAuthProvider;

  private javax.inject.Provider<com.edu.aperture.GroupAuthObserver> authorizeComponentProvider;

  private javax.inject.Provider<Object> authorizeProviderObject;

  private javax.inject.Provider<com.edu.classroom.authorize.AuthCountdownManager> authorizeClientProvider;

  private javax.inject.Provider<Object> authorizeClientObject;

  private javax.inject.Provider<com.edu.aperture.private_chat.manager.PrivateChatManager> privateChatManagerProvider;

  /**
   * Each call returns a new, empty Builder, and no state is shared between builders.
   */
  public static ClassroomComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Every value comes from a DoubleCheck provider, so repeated calls return new maps that hold the
   * same instances. The first call is where objects are actually constructed, because initialize
   * only wires providers. For example, roomManagerProvider.get() creates the room manager plus
   * whatever its factory requests from the providers it was given.
   */
  @Override
  public Map<Class<?>, Object> getServices() {
    // The expected size of 23 matches the 23 put calls. Only presizing depends on it.
    return MapBuilder.<Class<?>, Object>newMapBuilder(23)
        .put(RoomService.class, roomManagerProvider.get())
        .put(com.edu.classroom.message.DispatcherProvider.class, liveMessageManagerProvider.get())
        .put(com.edu.classroom.playbacklistener.PlaybackCallback.class, noopPlaybackListenerProvider.get())
        .put(com.edu.classroom.user.api.RoomUserController.class, teacherUserManagerProvider.get())
        .put(com.edu.classroom.signin.config.SignInStateSource.class, signinClientProvider.get())
        .put(RtcStateProvider.class, rtcEngineProvider.get())
        .put(DualStreamProvider.class, rtcEngineProvider.get())
        .put(RtcStreamController.class, sceneProvider.get())
        .put(com.edu.classroom.MicSeatController.class, mediaProvider.get())
        .put(com.edu.classroom.spectator.SpectatorRoom.class, spectatorProvider.get())
        .put(com.edu.classroom.EquipLinkController.class, textureProvider.get())
        .put(com.edu.classroom.OnMicController.class, stageProvider.get())
        .put(LocalMediaController.class, privateChatProvider.get())
        .put(com.edu.classroom.texture_manager.TextureTag.class, textureManagerProvider.get())
        .put(com.edu.classroom.private_chat.PrivateChatTarget.class, privateChatProviderImpl.get())
        .put(com.edu.classroom.im.api.ChatManager.class, imProvider.get())
        .put(com.edu.classroom.stimulate.api.StimulateApi.class, stimulateClientProvider.get())
        .put(com.edu.classroom.rtc.api.RtcApi.class, rtcManagerProvider.get())
        .put(com.edu.classroom.feedback.service.FeedbackService.class, feedbackApiProvider.get())
        .put(com.edu.classroom.vote.VoteManager.class, voteClientProvider.get())
        .put(com.edu.classroom.tools.api.provider.ToolLifecycle.class, toolsProvider.get())
        .put(com.edu.classroom.tools.stopwatch.StopwatchApi.class, stopwatchManagerProvider.get())
        .put(com.edu.classroom.av.permission.AvPermissionController.class, sharedProvider.get())
        .build();
  }

  /**
   * Private, so components are made only through Builder.build, which has already checked all six
   * inputs for null.
   */
  private ClassroomComponent3(BaseComponent baseComponent, String appIdParam, String roomIdParam,
      String userIdParam, ClientType clientTypeParam, Scene sceneParam) {
    this.scene = sceneParam;
    this.clientType = clientTypeParam;
    // Every provider field stays null until initialize has run. getServices relies on it having
    // completed here.
    initialize(baseComponent, appIdParam, roomIdParam, userIdParam, clientTypeParam, sceneParam);

  }

  /**
   * Providers pass through raw javax.inject.Provider casts so that differently typed factories fit
   * the declared fields, which is why unchecked warnings are suppressed. Assignment order is
   * dependency order: a factory's create captures the field value at that moment, so moving a line
   * above a field it reads would hand it null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final BaseComponent baseComponent, final String appIdParam,
      final String roomIdParam, final String userIdParam, final ClientType clientTypeParam,
      final Scene sceneParam) {
    // InstanceFactory wraps a fixed value, and get returns that same argument every time.
    this.appIdProvider = InstanceFactory.create(appIdParam);
    this.clientTypeProvider = InstanceFactory.create(clientTypeParam);
    // Wrapping in DoubleCheck.provider caches the first instance, so every key and consumer shares
    // one decoder.
    this.userListMetaDecoder = DoubleCheck.provider((javax.inject.Provider) UserListMetaDecoderFactory.getInstance());
    this.signStatisticDecoder = DoubleCheck.provider((javax.inject.Provider) SigninEventProvider.getInstance());
    this.darkRoomDecoder = DoubleCheck.provider((javax.inject.Provider) DarkModeProvider.getInstance());
    // Keys are incoming message type strings, and builder(24) presizes for the 24 entries. Only
    // user_list_meta, sign_statistic and dark_room go through the cached wrappers above. The other
    // entries get their factory's getInstance() provider directly, with no DoubleCheck here.
    this.decoderMap = MapFactory.<String, MessageDecoder<?>>builder(24)
        .put("auto_close_room_hint", (javax.inject.Provider) RoomSessionFactory.getInstance())
        .put("kick_out", (javax.inject.Provider) RoomLoaderFactory.getInstance())
        .put("cqc_audit", (javax.inject.Provider) RoomStatisticsFactory.getInstance())
        .put("user_fallback", (javax.inject.Provider) RoomStoreFactory.getInstance())
        .put("update_room_field_in_class", (javax.inject.Provider) EntityHandlerFactory.getInstance())
        .put("fsm", (javax.inject.Provider) DecoderBridgeFactory.getInstance())
        .put("user_state", (javax.inject.Provider) DecoderRegistryFactory.getInstance())
        .put("group_state", (javax.inject.Provider) DecoderFactory.getInstance())
        .put("group_state_seq_id", (javax.inject.Provider) DecodedPayloadFactory.getInstance())
        .put("fsm_version", (javax.inject.Provider) DecoderSessionFactory.getInstance())
        .put("user_state_version", (javax.inject.Provider) DecoderPoolFactory.getInstance())
        .put("spectator_state", (javax.inject.Provider) DecoderChainFactory.getInstance())
        .put("spectator_state_version", (javax.inject.Provider) DecoderRouterFactory.getInstance())
        .put("user_list_meta", (javax.inject.Provider) userListMetaDecoder)
        .put("sign_statistic", (javax.inject.Provider) signStatisticDecoder)
        .put("chat", (javax.inject.Provider) ImHandlerFactory.getInstance())
        .put("call_one", (javax.inject.Provider) ImDispatcherFactory.getInstance())
        .put("wall_chat_list", (javax.inject.Provider) ImSubscriberFactory.getInstance())
        .put("attention_student_v2", (javax.inject.Provider) ImBridgeFactory.getInstance())
        .put("prohibit_class_hint", (javax.inject.Provider) ImRouterFactory.getInstance())
        .put("dark_room", (javax.inject.Provider) darkRoomDecoder)
        .put("stimulate_to_one", (javax.inject.Provider) StimulateStateProvider.getInstance())
        .put("stimulate_to_group", (javax.inject.Provider) StimulateHelperProvider.getInstance())
        .put("vote_group_stat", (javax.inject.Provider) VoteGroupStatDecoderFactory.getInstance())
        .build();
    this.messageDispatcher2Provider = DoubleCheck.provider((javax.inject.Provider) MessageDispatcherFactory.create((javax.inject.Provider) this.decoderMap));
    // Cached message manager. It is both exposed as DispatcherProvider and registered in
    // roomEventHandlers, so the service lookup and the room lifecycle reach the same instance.
    this.liveMessageManagerProvider = DoubleCheck.provider((javax.inject.Provider) MessageProcessorFactory.create((javax.inject.Provider) this.messageDispatcher2Provider));
    // Twelve FSM field decoders keyed by field name. The "chat" key also appears in decoderMap,
    // but the two maps are separate providers, so the keys do not clash. The stopwatch entry is
    // built with create() rather than getInstance().
    this.fsmDecoderMap = MapFactory.<String, FsmFieldDecoder<?, ?>>builder(12)
        .put("room", (javax.inject.Provider) EntitySessionFactory.getInstance())
        .put("close_info", (javax.inject.Provider) EntityCacheFactory.getInstance())
        .put("audit_info", (javax.inject.Provider) EntityFactory.getInstance())
        .put("sign", (javax.inject.Provider) SigninStateProvider.getInstance())
        .put("stage", (javax.inject.Provider) ProviderFactory.getInstance())
        .put("equipment", (javax.inject.Provider) FsmSessionFactory.getInstance())
        .put("link_mic", (javax.inject.Provider) ServiceFactory.getInstance())
        .put("private_chat", (javax.inject.Provider) PrivateChatDispatcherFactory.getInstance())
        .put("chat", (javax.inject.Provider) ImListenerFactory.getInstance())
        .put("vote", (javax.inject.Provider) VoteDecoderFactory.getInstance())
        .put("auth_data", (javax.inject.Provider) AuthorizeModuleProvider.getInstance())
        .put("stopwatch", (javax.inject.Provider) StopwatchUiFactory.create())
        .build();
    // The field store takes the dispatcher, the field decoder map, the message repository provider
    // and appIdProvider. It must be assigned before the many later factories that capture it.
    this.fsmFieldStoreProvider = DoubleCheck.provider((javax.inject.Provider) FsmCoordinatorFactory.create((javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) this.fsmDecoderMap, (javax.inject.Provider) MessageRepositoryFactory.getInstance(), (javax.inject.Provider) this.appIdProvider));
    // Not wrapped in DoubleCheck, so each get delegates to the BaseComponent. The config and
    // context providers below follow the same rule.
    this.networkProvider = new NetworkProvider(baseComponent);
    this.roomIdProvider = InstanceFactory.create(roomIdParam);
    this.configProvider = new ConfigProvider(baseComponent);
    this.contextProvider = new ContextProvider(baseComponent);
    // Cached room repository built from network, room id, config and context. Only the room
    // manager factory consumes it.
    this.roomRepositoryProvider = DoubleCheck.provider((javax.inject.Provider) ContextRepoFactory.create((javax.inject.Provider) this.networkProvider, (javax.inject.Provider) this.roomIdProvider, (javax.inject.Provider) this.configProvider, (javax.inject.Provider) this.contextProvider));
    // The three state managers share the dispatcher and the message repository provider. The user
    // and group managers also take appIdProvider; the spectator manager does not.
    this.userStateManagerProvider = DoubleCheck.provider((javax.inject.Provider) FsmMachineFactory.create((javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) MessageRepositoryFactory.getInstance(), (javax.inject.Provider) this.appIdProvider));
    this.groupStateManagerProvider = DoubleCheck.provider((javax.inject.Provider) FsmMachineModelFactory.create((javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) MessageRepositoryFactory.getInstance(), (javax.inject.Provider) this.appIdProvider));
    this.spectatorStateManagerProvider = DoubleCheck.provider((javax.inject.Provider) FsmTransitionFactory.create((javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) MessageRepositoryFactory.getInstance()));
    // Unscoped factory. Only the cached wrapper on the next line is handed on, so consumers get
    // one repository per component.
    this.userRepositoryImplProvider = UserRepositoryFactory.create((javax.inject.Provider) this.networkProvider, (javax.inject.Provider) this.appIdProvider);
    this.userRepository = DoubleCheck.provider((javax.inject.Provider) this.userRepositoryImplProvider);
    // Cached user manager, exposed as RoomUserController. The RTC manager, stream provider, stage
    // handler, RTC user and private-chat factories all take it.
    this.teacherUserManagerProvider = DoubleCheck.provider((javax.inject.Provider) UserFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) this.userRepository));
    this.noopPlaybackListenerProvider = DoubleCheck.provider((javax.inject.Provider) PlaybackSingletonFactory.getInstance());
    // The statistics reporter takes the cached playback listener and the client type. The RTC
    // manager and the room manager share it.
    this.statisticsReporterProvider = DoubleCheck.provider((javax.inject.Provider) StatisticsReporterFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.noopPlaybackListenerProvider, (javax.inject.Provider) this.clientTypeProvider));
    // Cached RTC manager. It is exposed as RtcApi and also listed in roomEventSet, so sync
    // callbacks and RtcApi callers reach one instance.
    this.rtcManagerProvider = DoubleCheck.provider((javax.inject.Provider) RtcManagerFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.clientTypeProvider, (javax.inject.Provider) this.teacherUserManagerProvider, (javax.inject.Provider) this.statisticsReporterProvider));
    this.spectatorStateProvider = ApertureStreamManagerFactory.create((javax.inject.Provider) this.rtcManagerProvider);
    // Consumers receive this cached wrapper, never the unscoped factory above it.
    this.sceneProvider = DoubleCheck.provider((javax.inject.Provider) this.spectatorStateProvider);
    this.rtcStateProvider = DoubleCheck.provider((javax.inject.Provider) ApertureStreamStateManagerFactory.create((javax.inject.Provider) this.sceneProvider));
    this.spectatorProvider = DoubleCheck.provider((javax.inject.Provider) SpectatorFactory.create((javax.inject.Provider) this.spectatorStateManagerProvider, (javax.inject.Provider) this.rtcStateProvider));
    // The stream provider is built from the RTC manager and the user manager. It must be wired
    // before the link-mic, stage, equipment, texture and private-chat factories that capture it.
    this.rtcEngineProvider = DoubleCheck.provider((javax.inject.Provider) RtcStreamProviderFactory.create((javax.inject.Provider) this.rtcManagerProvider, (javax.inject.Provider) this.teacherUserManagerProvider));
    this.textureProvider = DoubleCheck.provider((javax.inject.Provider) LinkMicStubFactory.getInstance());
    this.linkMicProvider = DoubleCheck.provider((javax.inject.Provider) RtcSessionFactory.create((javax.inject.Provider) this.rtcManagerProvider));
    // rtcEngineProvider fills two consecutive parameters, so both receive the one cached stream
    // provider.
    this.stageProvider = DoubleCheck.provider((javax.inject.Provider) ApertureLinkMicManagerFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.rtcEngineProvider, (javax.inject.Provider) this.rtcEngineProvider, (javax.inject.Provider) this.textureProvider, (javax.inject.Provider) this.rtcManagerProvider, (javax.inject.Provider) this.linkMicProvider, (javax.inject.Provider) this.noopPlaybackListenerProvider, (javax.inject.Provider) this.rtcStateProvider));
    this.mediaProvider = DoubleCheck.provider((javax.inject.Provider) StageRotateHandlerFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.rtcEngineProvider, (javax.inject.Provider) this.teacherUserManagerProvider, (javax.inject.Provider) this.rtcStateProvider, (javax.inject.Provider) this.rtcManagerProvider));
    this.privateChatProvider = DoubleCheck.provider((javax.inject.Provider) TeacherEquipmentModelFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.sceneProvider, (javax.inject.Provider) this.rtcEngineProvider));
    this.feedbackProvider = DoubleCheck.provider((javax.inject.Provider) SmallGroupFsmManagerFactory.create((javax.inject.Provider) this.groupStateManagerProvider, (javax.inject.Provider) this.rtcStateProvider, (javax.inject.Provider) this.sceneProvider, (javax.inject.Provider) this.appIdProvider));
    this.voteProvider = DoubleCheck.provider((javax.inject.Provider) VoteRepositoryFactory.getInstance());
    // VoteManagerFactory is unscoped. voteClientProvider caches it, and that cached wrapper is
    // what is exposed as VoteManager and registered for lifecycle callbacks.
    this.voteManagerProvider = VoteManagerFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.voteProvider, (javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) this.fsmFieldStoreProvider);
    this.voteClientProvider = DoubleCheck.provider((javax.inject.Provider) this.voteManagerProvider);
    this.toolsProvider = DoubleCheck.provider((javax.inject.Provider) ToolsProvider.getInstance());
    // Grouping, group and sign-in below follow the same pattern: an unscoped factory whose only
    // reader is the DoubleCheck wrapper on the next line.
    this.groupingProvider = GroupingFactory.create((javax.inject.Provider) this.groupStateManagerProvider);
    this.groupingClientProvider = DoubleCheck.provider((javax.inject.Provider) this.groupingProvider);
    this.stopwatchManagerProvider = DoubleCheck.provider((javax.inject.Provider) StopwatchFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider));
    // Cached TeacherLiveManager built from the user manager and the RTC manager. It is exposed as
    // AvPermissionController.
    this.sharedProvider = DoubleCheck.provider((javax.inject.Provider) UserRtcFactory.create((javax.inject.Provider) this.teacherUserManagerProvider, (javax.inject.Provider) this.rtcManagerProvider));
    this.groupProvider = DoubleCheck.provider((javax.inject.Provider) GroupModelProvider.getInstance());
    this.groupClientProvider = GroupFactory.create((javax.inject.Provider) this.groupProvider, (javax.inject.Provider) this.appIdProvider);
    this.groupManagerProvider = DoubleCheck.provider((javax.inject.Provider) this.groupClientProvider);
    // builder(17, 0) presizes for 17 single providers and no collection providers, matching the
    // addProvider calls. The set must be wired after all of its members. Every member except the
    // StateFactory provider is a cached wrapper.
    this.roomEventHandlers = SetFactory.<RoomLifecycleCallbacks>builder(17, 0)
        .addProvider((javax.inject.Provider) com.edu.classroom.room.timer.StateFactory.getInstance())
        .addProvider((javax.inject.Provider) this.liveMessageManagerProvider)
        .addProvider((javax.inject.Provider) this.fsmFieldStoreProvider)
        .addProvider((javax.inject.Provider) this.userStateManagerProvider)
        .addProvider((javax.inject.Provider) this.groupStateManagerProvider)
        .addProvider((javax.inject.Provider) this.spectatorStateManagerProvider)
        .addProvider((javax.inject.Provider) this.spectatorProvider)
        .addProvider((javax.inject.Provider) this.stageProvider)
        .addProvider((javax.inject.Provider) this.mediaProvider)
        .addProvider((javax.inject.Provider) this.privateChatProvider)
        .addProvider((javax.inject.Provider) this.feedbackProvider)
        .addProvider((javax.inject.Provider) this.voteClientProvider)
        .addProvider((javax.inject.Provider) this.toolsProvider)
        .addProvider((javax.inject.Provider) this.groupingClientProvider)
        .addProvider((javax.inject.Provider) this.stopwatchManagerProvider)
        .addProvider((javax.inject.Provider) this.sharedProvider)
        .addProvider((javax.inject.Provider) this.groupManagerProvider)
        .build();
    // Two sync callbacks: the RoomHandlerFactory provider and the cached RTC manager.
    this.roomEventSet = SetFactory.<RoomSyncCallbacks>builder(2, 0)
        .addProvider((javax.inject.Provider) RoomHandlerFactory.getInstance())
        .addProvider((javax.inject.Provider) this.rtcManagerProvider)
        .build();
    // The room manager receives both callback sets as providers, so it must come after them. It
    // must also come before the texture, private-chat and chat factories that need it.
    this.roomManagerProvider = DoubleCheck.provider((javax.inject.Provider) RoomFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.clientTypeProvider, (javax.inject.Provider) this.liveMessageManagerProvider, (javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.roomRepositoryProvider, (javax.inject.Provider) this.roomEventHandlers, (javax.inject.Provider) this.roomEventSet, (javax.inject.Provider) this.statisticsReporterProvider));
    this.signinApiProvider = DoubleCheck.provider((javax.inject.Provider) SigninDataProvider.getInstance());
    this.signinProvider = SigninPresenterFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.signinApiProvider, (javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.messageDispatcher2Provider);
    this.signinClientProvider = DoubleCheck.provider((javax.inject.Provider) this.signinProvider);
    this.textureManagerProvider = DoubleCheck.provider((javax.inject.Provider) TextureManagerFactory.create((javax.inject.Provider) this.roomManagerProvider, (javax.inject.Provider) this.rtcEngineProvider, (javax.inject.Provider) TextureLoaderFactory.getInstance()));
    // Unscoped private-chat dispatcher built from the field store. It is passed on only to
    // PrivateChatProviderFactory.
    this.privateChatDispatcherProvider = PrivateChatHandlerFactory.create((javax.inject.Provider) this.fsmFieldStoreProvider);
    // Cached private-chat provider, exposed as PrivateChatTarget. It is also the input of
    // privateChatManagerProvider at the end of initialize.
    this.privateChatProviderImpl = DoubleCheck.provider((javax.inject.Provider) PrivateChatProviderFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.sceneProvider, (javax.inject.Provider) this.roomManagerProvider, (javax.inject.Provider) this.teacherUserManagerProvider, (javax.inject.Provider) this.privateChatDispatcherProvider, (javax.inject.Provider) this.rtcStateProvider, (javax.inject.Provider) this.rtcEngineProvider));
    // Cached chat controller, exposed as ChatManager. It takes the room manager, session factory,
    // dispatcher, group state manager, field store, context, network and playback listener.
    this.imProvider = DoubleCheck.provider((javax.inject.Provider) ImControllerFactory.create((javax.inject.Provider) this.roomManagerProvider, (javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) SessionFactory.getInstance(), (javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) this.groupStateManagerProvider, (javax.inject.Provider) this.fsmFieldStoreProvider, (javax.inject.Provider) this.contextProvider, (javax.inject.Provider) this.networkProvider, (javax.inject.Provider) this.noopPlaybackListenerProvider));
    this.stimulateProvider = StimulateFactory.create((javax.inject.Provider) this.messageDispatcher2Provider, (javax.inject.Provider) this.appIdProvider);
    this.stimulateClientProvider = DoubleCheck.provider((javax.inject.Provider) this.stimulateProvider);
    this.feedbackClientProvider = FeedbackFactory.create((javax.inject.Provider) this.appIdProvider);
    this.feedbackApiProvider = DoubleCheck.provider((javax.inject.Provider) this.feedbackClientProvider);
    // The LagMonitorFactory.create() result is passed straight in with no cache of its own; only
    // the reporter is wrapped in DoubleCheck.
    this.lagProvider = DoubleCheck.provider((javax.inject.Provider) LagReporterFactory.create(LagMonitorFactory.create()));
    // The dark room manager is built from the cached user state manager and appIdProvider, then
    // cached under an Object-typed provider.
    this.darkManagerProvider = DarkManagerFactory.create((javax.inject.Provider) this.userStateManagerProvider, (javax.inject.Provider) this.appIdProvider);
    this.darkProvider = DoubleCheck.provider((javax.inject.Provider) this.darkManagerProvider);
    // The authorize manager is cached first. A GroupAuthObserver is then built on that cached
    // manager and cached separately. Finally, an AuthCountdownManager is built from the group
    // state manager.
    this.authorizeProvider = AuthorizeFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.fsmFieldStoreProvider);
    this.authorizeAuthProvider = DoubleCheck.provider((javax.inject.Provider) this.authorizeProvider);
    this.authorizeComponentProvider = GroupAuthObserverFactory.create((javax.inject.Provider) this.authorizeAuthProvider);
    this.authorizeProviderObject = DoubleCheck.provider((javax.inject.Provider) this.authorizeComponentProvider);
    this.authorizeClientProvider = AuthorizeProvider.create((javax.inject.Provider) this.groupStateManagerProvider);
    this.authorizeClientObject = DoubleCheck.provider((javax.inject.Provider) this.authorizeClientProvider);
    // Built on the cached private-chat provider, so the manager and getServices share one provider
    // instance.
    this.privateChatManagerProvider = DoubleCheck.provider((javax.inject.Provider) PrivateChatManagerFactory.create((javax.inject.Provider) this.appIdProvider, (javax.inject.Provider) this.privateChatProviderImpl));
  }

  /**
   * build may be called more than once. Each call makes a separate component that has its own
   * cached instances.
   */
  private static final class Builder implements ClassroomComponent.Builder {
    /**
     * No setter assigns appId directly; roomId fills it. The appId check in build therefore passes
     * only once roomId has been called.
     */
    private String appId;

    private String roomId;

    private String userId;

    private ClientType clientType;

    private Scene scene;

    private BaseComponent baseComponent;

    /**
     * Each missing value throws IllegalStateException naming the missing type. Checks run in field
     * order. appId, roomId and userId are all checked against String.class, so their failure
     * messages look alike.
     */
    @Override
    public ClassroomComponent build() {
      Preconditions.checkBuilderRequirement(this.appId, String.class);
      Preconditions.checkBuilderRequirement(this.roomId, String.class);
      Preconditions.checkBuilderRequirement(this.userId, String.class);
      Preconditions.checkBuilderRequirement(this.clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(this.scene, Scene.class);
      Preconditions.checkBuilderRequirement(this.baseComponent, BaseComponent.class);
      return new ClassroomComponent3(baseComponent, appId, roomId, userId, clientType, scene);
    }

    /**
     * Each setter rejects null at once through checkNotNull, so the checks in build only fail for
     * values that were never set.
     */
    @Override
    public Builder baseComponent(BaseComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    @Override
    public Builder roomId(String roomId) {
      this.roomId = Preconditions.checkNotNull(roomId);
      // the room id is what every factory of the graph takes as its "appId"
      this.appId = roomId;
      return this;
    }

    @Override
    public Builder sessionId(String userId) {
      // The session id is stored as userId and is required by build.
      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    @Override
    public Builder scene(Scene scene) {
      this.scene = Preconditions.checkNotNull(scene);
      return this;
    }

    @Override
    public Builder clientType(ClientType clientType) {
      this.clientType = Preconditions.checkNotNull(clientType);
      return this;
    }

    /**
     * The tag is checked for null but not stored, so it has no effect on the built component, and
     * build does not require it.
     */
    @Override
    public Builder sceneTag(String sceneTag) {
      Preconditions.checkNotNull(sceneTag);
      return this;
    }
  }

  /**
   * Bridges a BaseComponent method into the graph as a provider. Each get calls the BaseComponent
   * again. A null result fails right there with NullPointerException carrying the given message.
   */
  private static class NetworkProvider implements javax.inject.Provider<com.edu.classroom.base.network.ServiceCreator> {
    private final BaseComponent baseComponent;

    NetworkProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public com.edu.classroom.base.network.ServiceCreator get() {
      return Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same bridge as NetworkProvider, for the config service.
   */
  private static class ConfigProvider implements javax.inject.Provider<com.edu.classroom.base.config2.ClassroomConfigManager> {
    private final BaseComponent baseComponent;

    ConfigProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public com.edu.classroom.base.config2.ClassroomConfigManager get() {
      return Preconditions.checkNotNull(baseComponent.getConfigService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same bridge as NetworkProvider, for the Android Context.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {
    private final BaseComponent baseComponent;

    ContextProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
