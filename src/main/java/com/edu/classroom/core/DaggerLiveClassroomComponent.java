/*
 * Builds one room's live object graph from a base component, a room id and a client type, and
 * hands out ten services keyed by their interface class. Builder.build checks its inputs and calls
 * the private constructor, whose initialize wires every provider in one pass; the scoped services
 * themselves wait for a get. getServices gets all ten, which pulls in everything they depend on.
 * The network service, config and context come from the base component through three small
 * providers that ask it on every get.
 */
package com.edu.classroom.core;

import android.content.Context;

import com.edu.aperture.ApertureStreamManagerFactory;
import com.edu.aperture.RtcStreamProviderFactory;
import com.edu.aperture.TeacherEquipmentModelFactory;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.di.BaseComponent;
import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.feedback.FeedbackFactory;
import com.edu.classroom.feedback.service.FeedbackService;
import com.edu.classroom.message.DispatcherProvider;
import com.edu.classroom.message.MessageDecoder;
import com.edu.classroom.message.MessageDispatcherFactory;
import com.edu.classroom.message.MessageProcessorFactory;
import com.edu.classroom.message.decoder.DecoderBridgeFactory;
import com.edu.classroom.message.decoder.DecoderSessionFactory;
import com.edu.classroom.message.fsm.FsmCoordinatorFactory;
import com.edu.classroom.message.fsm.FsmFieldDecoder;
import com.edu.classroom.message.repo.MessageRepositoryFactory;
import com.edu.classroom.message.fsm.FsmMachineModelFactory;
import com.edu.classroom.message.fsm.FsmSessionFactory;
import com.edu.classroom.im.ImControllerFactory;
import com.edu.classroom.im.decoder.ImHandlerFactory;
import com.edu.classroom.im.factory.SessionFactory;
import com.edu.classroom.playback.factory.PlaybackSingletonFactory;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.room.RoomFactory;
import com.edu.classroom.room.RoomHandlerFactory;
import com.edu.classroom.room.RoomLifecycleCallbacks;
import com.edu.classroom.room.RoomLoaderFactory;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.room.RoomSessionFactory;
import com.edu.classroom.room.RoomStatisticsFactory;
import com.edu.classroom.room.RoomStoreFactory;
import com.edu.classroom.room.RoomSyncCallbacks;
import com.edu.classroom.room.decoder.EntityCacheFactory;
import com.edu.classroom.room.decoder.EntityFactory;
import com.edu.classroom.room.decoder.EntityHandlerFactory;
import com.edu.classroom.room.decoder.EntitySessionFactory;
import com.edu.classroom.room.repo.ContextRepoFactory;
import com.edu.classroom.room.statistics.StatisticsReporterFactory;
import com.edu.classroom.room.timer.StateFactory;
import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.rtc.manager.RtcManagerFactory;
import com.edu.classroom.user.UserFactory;
import com.edu.classroom.user.api.RoomUserController;
import com.edu.classroom.user.repo.UserRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import edu.drariza.common.ClientType;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The live classroom of a student (ClassroomConfig's Live scene for every client but the teacher):
 * the room, its channel messages and state machine, its repository and statistics, the feedback
 * service (FeedbackFactory, as the other classroom components serve it), the room's users and its
 * RTC: the teacher's stream and equipment state (as the teacher's ClassroomComponent3 builds them).
 * Each scoped object is made once per component, on its first get.
 */
public final class DaggerLiveClassroomComponent implements ClassroomComponent {
  /**
   * Constant providers of the builder's values; factories take these providers rather than the raw
   * room id and client type, and each get returns the same value.
   */
  private Provider<String> roomIdProvider;

  private Provider<ClientType> clientTypeProvider;

  /**
   * Channel message decoders keyed by message type, eight entries; the dispatcher is built over
   * the whole map.
   */
  private Provider<Map<String, MessageDecoder<?>>> decoderMap;

  /**
   * Scoped, so one dispatcher is shared by the message processor, the fsm store, the users, the
   * chat and the group state object.
   */
  private Provider<Object> messageDispatcherProvider;

  private Provider<Object> liveMessageManagerProvider;

  /**
   * State-machine field decoders keyed by field name (room, close_info, audit_info, equipment).
   */
  private Provider<Map<String, FsmFieldDecoder<?, ?>>> fsmDecoderMap;

  private Provider<Object> fsmFieldStoreProvider;

  private Provider<Object> roomRepositoryProvider;

  private Provider<Object> noopPlaybackListenerProvider;

  private Provider<Object> statisticsReporterProvider;

  /**
   * The two callback sets handed to the room manager: lifecycle callbacks and sync callbacks.
   */
  private Provider<Set<RoomLifecycleCallbacks>> roomEventHandlers;

  private Provider<Set<RoomSyncCallbacks>> roomEventSet;

  private Provider<Object> roomManagerProvider;

  /**
   * Needed only by the chat manager; getServices does not expose it.
   */
  private Provider<Object> groupStateManagerProvider;

  private Provider<Object> imProvider;

  private Provider<FeedbackService> feedbackApiProvider;

  /**
   * Needed only by the user manager.
   */
  private Provider<Object> userRepository;

  private Provider<Object> userManagerProvider;

  private Provider<Object> rtcManagerProvider;

  private Provider<Object> streamManagerProvider;

  private Provider<Object> rtcStreamProvider;

  private Provider<Object> equipmentModelProvider;

  /**
   * Private: only Builder.build calls it, after checking that all three arguments are set.
   */
  private DaggerLiveClassroomComponent(BaseComponent baseComponent, String roomIdParam,
      ClientType clientTypeParam) {
    initialize(baseComponent, roomIdParam, clientTypeParam);
  }

  /**
   * Each call gives a fresh builder, so two rooms get two independent graphs.
   */
  public static ClassroomComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new map, but all ten values come from scoped providers, so every call
   * returns the same objects; the first call creates all of them and their dependencies. For
   * example, RtcApi and RtcStreamController map to the RTC manager and to the stream manager built
   * over it.
   */
  @Override
  public Map<Class<?>, Object> getServices() {
    return MapBuilder.<Class<?>, Object>newMapBuilder(10)
        .put(RoomService.class, roomManagerProvider.get())
        .put(com.edu.classroom.im.api.ChatManager.class, imProvider.get())
        .put(DispatcherProvider.class, liveMessageManagerProvider.get())
        .put(PlaybackCallback.class, noopPlaybackListenerProvider.get())
        .put(FeedbackService.class, feedbackApiProvider.get())
        .put(RoomUserController.class, userManagerProvider.get())
        .put(RtcApi.class, rtcManagerProvider.get())
        .put(RtcStateProvider.class, rtcStreamProvider.get())
        .put(RtcStreamController.class, streamManagerProvider.get())
        .put(LocalMediaController.class, equipmentModelProvider.get())
        .build();
  }

  /**
   * Providers are assigned in dependency order: each factory keeps the providers it is given.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final BaseComponent baseComponent, final String roomIdParam,
      final ClientType clientTypeParam) {
    this.roomIdProvider = InstanceFactory.create(roomIdParam);
    this.clientTypeProvider = InstanceFactory.create(clientTypeParam);
    // MapFactory holds providers, so the decoders are fetched only when the map itself is got; the
    // size hint 8 matches the entries.
    this.decoderMap = MapFactory.<String, MessageDecoder<?>>builder(8)
        .put("chat", (Provider) ImHandlerFactory.getInstance())
        .put("auto_close_room_hint", (Provider) RoomSessionFactory.getInstance())
        .put("kick_out", (Provider) RoomLoaderFactory.getInstance())
        .put("cqc_audit", (Provider) RoomStatisticsFactory.getInstance())
        .put("user_fallback", (Provider) RoomStoreFactory.getInstance())
        .put("update_room_field_in_class", (Provider) EntityHandlerFactory.getInstance())
        .put("fsm", (Provider) DecoderBridgeFactory.getInstance())
        .put("fsm_version", (Provider) DecoderSessionFactory.getInstance())
        .build();
    this.messageDispatcherProvider = DoubleCheck.provider((Provider) MessageDispatcherFactory.create(this.decoderMap));
    // The same processor instance is the DispatcherProvider service and a member of the lifecycle
    // set below, so room lifecycle events reach the object callers use.
    this.liveMessageManagerProvider = DoubleCheck.provider((Provider) MessageProcessorFactory.create((Provider) this.messageDispatcherProvider));
    this.fsmDecoderMap = MapFactory.<String, FsmFieldDecoder<?, ?>>builder(4)
        .put("room", (Provider) EntitySessionFactory.getInstance())
        .put("close_info", (Provider) EntityCacheFactory.getInstance())
        .put("audit_info", (Provider) EntityFactory.getInstance())
        .put("equipment", (Provider) FsmSessionFactory.getInstance())
        .build();
    // Depends on the dispatcher and decoder map above, so it must come after them; the users,
    // equipment model, room, chat and group state all take this one store.
    this.fsmFieldStoreProvider = DoubleCheck.provider((Provider) FsmCoordinatorFactory.create((Provider) this.messageDispatcherProvider, this.fsmDecoderMap, (Provider) MessageRepositoryFactory.getInstance(), this.roomIdProvider));
    // Each new wrapper asks the base component on every get; the base component's values are not
    // held here.
    this.roomRepositoryProvider = DoubleCheck.provider((Provider) ContextRepoFactory.create(new NetworkProvider(baseComponent), this.roomIdProvider, new ConfigProvider(baseComponent), new ContextProvider(baseComponent)));
    // The PlaybackCallback service, also fed to the statistics reporter and the chat manager.
    this.noopPlaybackListenerProvider = DoubleCheck.provider((Provider) PlaybackSingletonFactory.getInstance());
    // Depends only on the room id.
    this.feedbackApiProvider = DoubleCheck.provider((Provider) FeedbackFactory.create(this.roomIdProvider));
    // Takes the playback callback and client type; the RTC manager and room manager both reuse
    // this one reporter.
    this.statisticsReporterProvider = DoubleCheck.provider((Provider) StatisticsReporterFactory.create(this.roomIdProvider, (Provider) this.noopPlaybackListenerProvider, this.clientTypeProvider));
    // The room's users and RTC, wired as in the teacher's graph: the RTC manager joins the RTC
    // room when the room is entered, the stream manager pulls the teacher's stream.
    this.userRepository = DoubleCheck.provider((Provider) UserRepositoryFactory.create(new NetworkProvider(baseComponent), this.roomIdProvider));
    // Field order matters: a provider field read before its assignment is still null, so moving
    // this below the RTC manager would hand RtcManagerFactory a null user manager.
    this.userManagerProvider = DoubleCheck.provider((Provider) UserFactory.create((Provider) this.fsmFieldStoreProvider, this.roomIdProvider, (Provider) this.messageDispatcherProvider, (Provider) this.userRepository));
    // The RTC manager is both the RtcApi service and a sync callback below, one instance in both
    // roles.
    this.rtcManagerProvider = DoubleCheck.provider((Provider) RtcManagerFactory.create(this.roomIdProvider, this.clientTypeProvider, (Provider) this.userManagerProvider, (Provider) this.statisticsReporterProvider));
    // Built over the RTC manager; it is the RtcStreamController service and feeds the equipment
    // model.
    this.streamManagerProvider = DoubleCheck.provider((Provider) ApertureStreamManagerFactory.create((Provider) this.rtcManagerProvider));
    this.rtcStreamProvider = DoubleCheck.provider((Provider) RtcStreamProviderFactory.create((Provider) this.rtcManagerProvider, (Provider) this.userManagerProvider));
    // The equipment model needs the fsm store, the stream manager and the stream provider, so it
    // comes last of the RTC objects; it is also a lifecycle callback.
    this.equipmentModelProvider = DoubleCheck.provider((Provider) TeacherEquipmentModelFactory.create((Provider) this.fsmFieldStoreProvider, (Provider) this.streamManagerProvider, (Provider) this.rtcStreamProvider));
    // The room's lifecycle reaches the timer, the messages, the state machine and the teacher's
    // equipment state; its sync callbacks, the room handler and the RTC manager.
    this.roomEventHandlers = SetFactory.<RoomLifecycleCallbacks>builder(4, 0)
        .addProvider((Provider) StateFactory.getInstance())
        .addProvider((Provider) this.liveMessageManagerProvider)
        .addProvider((Provider) this.fsmFieldStoreProvider)
        .addProvider((Provider) this.equipmentModelProvider)
        .build();
    // Builder sizes: two individual providers, no collection providers.
    this.roomEventSet = SetFactory.<RoomSyncCallbacks>builder(2, 0)
        .addProvider((Provider) RoomHandlerFactory.getInstance())
        .addProvider((Provider) this.rtcManagerProvider)
        .build();
    // Assigned after both callback sets and the statistics reporter it takes; the chat manager
    // needs the room manager, so it follows.
    this.roomManagerProvider = DoubleCheck.provider((Provider) RoomFactory.create(this.roomIdProvider, this.clientTypeProvider, (Provider) this.liveMessageManagerProvider, (Provider) this.fsmFieldStoreProvider, (Provider) this.roomRepositoryProvider, this.roomEventHandlers, this.roomEventSet, (Provider) this.statisticsReporterProvider));
    // The room's chat: the same chat manager as the teacher's graph builds.
    this.groupStateManagerProvider = DoubleCheck.provider((Provider) FsmMachineModelFactory.create((Provider) this.messageDispatcherProvider, (Provider) MessageRepositoryFactory.getInstance(), this.roomIdProvider));
    // Last in order because it reads the room manager, the group state object and the fsm store,
    // all assigned above.
    this.imProvider = DoubleCheck.provider((Provider) ImControllerFactory.create((Provider) this.roomManagerProvider, this.roomIdProvider, (Provider) SessionFactory.getInstance(), (Provider) this.messageDispatcherProvider, (Provider) this.groupStateManagerProvider, (Provider) this.fsmFieldStoreProvider, new ContextProvider(baseComponent), new NetworkProvider(baseComponent), (Provider) this.noopPlaybackListenerProvider));
  }

  /**
   * Every setter rejects null at once; build rejects a base component, room id, client type or
   * scene left unset. The session id and scene tag are taken and not used by this graph.
   */
  private static final class Builder implements ClassroomComponent.Builder {
    private BaseComponent baseComponent;

    private String roomId;

    private ClientType clientType;

    private Scene scene;

    @Override
    public ClassroomComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type, so an unset
      // room id fails here rather than inside a factory.
      Preconditions.checkBuilderRequirement(this.baseComponent, BaseComponent.class);
      Preconditions.checkBuilderRequirement(this.roomId, String.class);
      Preconditions.checkBuilderRequirement(this.clientType, ClientType.class);
      Preconditions.checkBuilderRequirement(this.scene, Scene.class);
      return new DaggerLiveClassroomComponent(baseComponent, roomId, clientType);
    }

    /**
     * Setters return the same builder for chaining; a second call replaces the earlier value.
     */
    @Override
    public Builder baseComponent(BaseComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    @Override
    public Builder roomId(String roomId) {
      this.roomId = Preconditions.checkNotNull(roomId);
      return this;
    }

    @Override
    public Builder clientType(ClientType clientType) {
      this.clientType = Preconditions.checkNotNull(clientType);
      return this;
    }

    @Override
    public Builder sessionId(String sessionId) {
      Preconditions.checkNotNull(sessionId);
      return this;
    }

    @Override
    public Builder sceneTag(String sceneTag) {
      Preconditions.checkNotNull(sceneTag);
      return this;
    }

    @Override
    public Builder scene(Scene scene) {
      this.scene = Preconditions.checkNotNull(scene);
      return this;
    }
  }

  /**
   * Reads the network service each time get is called; a null from the base component throws
   * NullPointerException with the message below.
   */
  private static final class NetworkProvider implements Provider<ServiceCreator> {
    private final BaseComponent baseComponent;

    NetworkProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public ServiceCreator get() {
      return Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as NetworkProvider, for the config service.
   */
  private static final class ConfigProvider implements Provider<ClassroomConfigManager> {
    private final BaseComponent baseComponent;

    ConfigProvider(BaseComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public ClassroomConfigManager get() {
      return Preconditions.checkNotNull(baseComponent.getConfigService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, for the context; ContextRepoFactory and the chat manager each get their own
   * wrapper.
   */
  private static final class ContextProvider implements Provider<Context> {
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
