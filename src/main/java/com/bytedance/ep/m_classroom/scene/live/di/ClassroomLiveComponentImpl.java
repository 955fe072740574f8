/*
 * Builds the object graph for one live classroom scene. A builder collects seven required inputs,
 * and the private constructor copies some of them into fields. It then calls initialize, which
 * wires Provider objects that pull services out of the shared ClassroomComponent4 and feeds them
 * into view-model factories. Fragments are filled through inject overloads, each handing off to a
 * private helper that sets members through generated injector classes and wraps view-model
 * providers in a ViewModelFactory over a DoubleCheck lazy. Nested builders create inner-class
 * subcomponents that read this component's fields and providers directly. Most methods first ask
 * PatchProxy, under their own integer, whether a replacement result exists, and if so return it
 * and skip the body.
 */
package com.bytedance.ep.m_classroom.scene.live.di;

import com.bytedance.ep.m_classroom.appear.AppearOnScreenFragment;
import com.bytedance.ep.m_classroom.appear.AppearOnScreenFragmentMembersInjector;
import com.bytedance.ep.m_classroom.appear.di.AppearOnScreenComponent;
import com.bytedance.ep.m_classroom.ballot.BallotFragment;
import com.bytedance.ep.m_classroom.ballot.BallotFragmentMembersInjector;
import com.bytedance.ep.m_classroom.ballot.BallotViewModel;
import com.bytedance.ep.m_classroom.ballot.BallotViewModelFactory;
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.carousel.CarouselController;
import com.bytedance.ep.m_classroom.carousel.CarouselFragment;
import com.bytedance.ep.m_classroom.carousel.CarouselFragmentMembersInjector;
import com.bytedance.ep.m_classroom.carousel.CarouselViewModelFactory;
import com.bytedance.ep.m_classroom.carousel.di.CarouselSubcomponent;
import com.bytedance.ep.m_classroom.chat.ClassroomChatComponent;
import com.bytedance.ep.m_classroom.chat.ClassroomChatFragment;
import com.bytedance.ep.m_classroom.chat.ClassroomChatFragmentMembersInjector;
import com.bytedance.ep.m_classroom.chat.ClassroomChatViewModel;
import com.bytedance.ep.m_classroom.chat.ClassroomChatViewModelFactory;
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController;
import com.bytedance.ep.m_classroom.compete_mic.MicViewModelFactory;
import com.bytedance.ep.m_classroom.compete_mic.apply.MicApplyFragment;
import com.bytedance.ep.m_classroom.compete_mic.apply.MicApplyFragmentMembersInjector;
import com.bytedance.ep.m_classroom.compete_mic.di.MicLinkComponent;
import com.bytedance.ep.m_classroom.compete_mic.link.MicLinkFragment;
import com.bytedance.ep.m_classroom.compete_mic.link.MicLinkFragmentMembersInjector;
import com.bytedance.ep.m_classroom.courseware.BaseCoursewareFragmentInjector;
import com.bytedance.ep.m_classroom.courseware.CoursewareFragment;
import com.bytedance.ep.m_classroom.courseware.CoursewareFragmentInjector;
import com.bytedance.ep.m_classroom.courseware.CoursewareViewModel;
import com.bytedance.ep.m_classroom.courseware.CoursewareViewModelFactory;
import com.bytedance.ep.m_classroom.interactive.InteractiveFragment;
import com.bytedance.ep.m_classroom.interactive.InteractiveFragmentInjector2;
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragment;
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragmentInjector;
import com.bytedance.ep.m_classroom.mask.live.LiveMaskViewModel;
import com.bytedance.ep.m_classroom.mask.live.LiveMaskViewModelFactory;
import com.bytedance.ep.m_classroom.quiz.QuizFragment;
import com.bytedance.ep.m_classroom.quiz.QuizFragmentInjector2;
import com.bytedance.ep.m_classroom.quiz.model.QuizModelFactory;
import com.bytedance.ep.m_classroom.quiz.model.QuizViewModel;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragment;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragmentInjector;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleViewModel;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleViewModelFactory;
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragmentInjector;
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment;
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragmentInjector;
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveViewModel;
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveViewModelFactory;
import com.bytedance.ep.m_classroom.setting.SettingFragment;
import com.bytedance.ep.m_classroom.setting.SettingFragmentInjector;
import com.bytedance.ep.m_classroom.setting.SettingViewModel;
import com.bytedance.ep.m_classroom.setting.SettingViewModelFactory;
import com.bytedance.ep.m_classroom.sign.SignFragment;
import com.bytedance.ep.m_classroom.sign.SignFragmentInjector;
import com.bytedance.ep.m_classroom.sign.SignViewModel;
import com.bytedance.ep.m_classroom.sign.SignViewModelFactory;
import com.bytedance.ep.m_classroom.state.ClassStateFragment;
import com.bytedance.ep.m_classroom.state.ClassStateFragmentInjector;
import com.bytedance.ep.m_classroom.stimulate.fragment.LiveStimulateFragment;
import com.bytedance.ep.m_classroom.stimulate.fragment.LiveStimulateFragmentInjector;
import com.bytedance.ep.m_classroom.stimulate.fragment.StimulateFragmentInjector;
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment;
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragmentInjector;
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankViewModelFactory;
import com.bytedance.ep.m_classroom.stimulate.rank.base.RankViewModel;
import com.bytedance.ep.m_classroom.student.StudentListFragment;
import com.bytedance.ep.m_classroom.student.StudentListFragmentMembersInjector;
import com.bytedance.ep.m_classroom.student.StudentListSubcomponent;
import com.bytedance.ep.m_classroom.student.StudentListViewModel;
import com.bytedance.ep.m_classroom.student.StudentViewModel_Factory;
import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragmentMembersInjector;
import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragment;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragment;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragmentMembersInjector;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareViewModel;
import com.bytedance.ep.m_classroom.teacher.TeacherViewModel_Factory;
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcSubcomponent;
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareSubcomponent;
import com.bytedance.ep.m_classroom.vote.fragment.LiveVoteFragment;
import com.bytedance.ep.m_classroom.vote.fragment.LiveVoteFragmentMembersInjector;
import com.bytedance.ep.m_classroom.vote.fragment.VoteFragmentMembersInjector;
import com.bytedance.ep.m_classroom.vote.viewmodel.LiveVoteViewModel_Factory;
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatisticViewModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.MicSeatController;
import com.edu.classroom.OnMicController;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.core.ClassroomComponent4;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.im.api.ChatManager;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.quiz.api.QuizApi;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.signin.config.SignInStateSource;
import com.edu.classroom.stimulate.api.StimulateApi;
import com.edu.classroom.tools.ballot.BallotController;
import com.edu.classroom.user.api.StudentListController;
import com.edu.classroom.vote.VoteManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

/**
 * Implements LiveSceneComponent for one room. The constructor is private, so an instance is
 * obtained only through createBuilder followed by build. The provider fields are not final because
 * initialize assigns them after the constructor has copied its plain values. Nothing may read a
 * provider field before initialize has finished, or it will see null.
 */
public final class ClassroomLiveComponentImpl implements LiveSceneComponent {
    /**
     * Static hook handed to PatchProxy.proxy by each guarded method of this class together with
     * that method's integer. Whether a method body runs depends on the isSupported flag of the
     * returned PatchProxyResult. Each nested class declares its own redirect field, so a hook set
     * here does not reach the nested classes.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Parent graph that supplies every service used here. The hand-written providers below call
     * its accessors on each get, and several inject helpers call it directly at injection time.
     * All service lookups therefore go through this single reference.
     */
    private final ClassroomComponent4 core;
    /**
     * This field and the other Provider fields are assigned exactly once, in initialize. Several
     * are passed into factories created later in the same method, so their assignment order there
     * matters.
     */
    private javax.inject.Provider<SignViewModel> signPresenterProvider;
    /**
     * Wrapped in DoubleCheck.provider, so the whole component shares one CompeteMicController.
     * SettingFragment, MicApplyFragment and the MicLink subcomponent all reach it through
     * micPresenterLazy and therefore see the same instance.
     */
    private javax.inject.Provider<CompeteMicController> micCompeteControllerProvider;
    private javax.inject.Provider<SettingViewModel> settingPresenterProvider;
    private javax.inject.Provider<LiveMaskViewModel> maskPresenterProvider;
    private javax.inject.Provider<BallotViewModel> ballotPresenterProvider;
    /**
     * Read by the mask, setting, mic and carousel factories and by the student-list subcomponent.
     * It must be assigned before any of those factories is created.
     */
    private javax.inject.Provider<StudentListController> userApiProvider;
    private javax.inject.Provider<CoursewareViewModel> coursewarePresenterProvider;
    private javax.inject.Provider<QuizViewModel> quizModelProvider;
    private javax.inject.Provider<RankViewModel> rankListPresenterProvider;
    private javax.inject.Provider<ClassroomSaleViewModel> salePresenterProvider;
    private javax.inject.Provider<VoteStatisticViewModel> votePresenterProvider;
    private javax.inject.Provider<ClassroomLiveViewModel> liveViewModelProvider;
    /**
     * DoubleCheck-scoped. The teacher RTC and teacher screen-share subcomponents each build their
     * own ViewModelFactory over it, but both resolve to the same TeacherScreenShareViewModel.
     */
    private javax.inject.Provider<TeacherScreenShareViewModel> teacherPresenterProvider;
    /**
     * DoubleCheck-scoped and read only by the AppearOnScreen and Carousel subcomponents, which
     * therefore share one CarouselController.
     */
    private javax.inject.Provider<CarouselController> carouselPresenterProvider;
    private javax.inject.Provider<SignInStateSource> signInRepositoryProvider;
    private javax.inject.Provider<RoomService> roomManagerProvider;
    private javax.inject.Provider<RtcStreamController> classInfoProvider;
    /**
     * Kept as a plain field because the interactive, stimulate, quiz, sale, chat, MicLink and
     * teacher RTC helpers pass it directly to fragments. The separate sceneProvider wraps the same
     * object for use by factories.
     */
    private final Scene scene;
    private javax.inject.Provider<RoomVolumeController> coreProvider;
    /**
     * InstanceFactory wrapper around the constructor's roomId. Only the sign view-model factory
     * consumes it.
     */
    private javax.inject.Provider<String> roomIdProvider;
    private javax.inject.Provider<LocalMediaController> roomStateProvider;
    private javax.inject.Provider<Scene> sceneProvider;
    private javax.inject.Provider<MessageDispatcher> messageServiceProvider;
    private javax.inject.Provider<RtcStateProvider> lifecycleProvider;
    private javax.inject.Provider<MicSeatController> roomApiProvider;
    private javax.inject.Provider<StimulateApi> stimulateApiProvider;
    /**
     * Created last in initialize and not consumed at this level. It is read only when a chat
     * subcomponent is constructed.
     */
    private javax.inject.Provider<ChatManager> imApiProvider;
    private javax.inject.Provider<PageDataProvider> pageApiProvider;
    private javax.inject.Provider<VoteManager> voteApiProvider;
    private javax.inject.Provider<CoursewareApi2> coursewareApiProvider;
    private javax.inject.Provider<OnMicController> deviceProvider;
    /**
     * Handed straight to fragments, not through a provider, by the vote, setting, sign, mic-apply,
     * quiz, sale and MicLink helpers.
     */
    private final String roomId;
    private javax.inject.Provider<PlaybackCallback> rtcEngineProvider;
    private javax.inject.Provider<QuizApi> quizApiProvider;
    private javax.inject.Provider<BallotController> ballotToolProvider;
    /**
     * Read by injectSetting as the lesson id and by the chat and MicLink subcomponents as their
     * lesson id.
     */
    private final String sessionId;
    private javax.inject.Provider<EquipLinkController> interactionProvider;
    /**
     * Read by the setting, stimulate and interactive helpers, which each pass it to a setClassType
     * method.
     */
    private final String userId;

    /**
     * Copies values into the final fields first, then calls initialize with the original
     * arguments. initialize reads only its parameters and the fields it assigns itself, so the
     * order of the copies above it does not affect the wiring. This constructor is reached only
     * from ClassroomLiveComponentBuilderImpl.build, which has already rejected null for every
     * argument.
     */
    private ClassroomLiveComponentImpl(ClassroomComponent4 core, String roomId, String sessionId,
                                       String userId, String token, Scene scene, String platformUid) {
        this.core = core;
        this.roomId = roomId;
        this.scene = scene;
        this.userId = sessionId;
        this.sessionId = platformUid;
        initialize(core, roomId, sessionId, userId, token, scene, platformUid);
    }

    /**
     * Entry point for callers. It returns a fresh builder on each call unless PatchProxy supplies
     * one. That builder needs all seven values set before build, or build throws
     * IllegalStateException.
     */
    public static ClassroomLiveComponentBuilder createBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 9367);
        if (result.isSupported) {
            return (ClassroomLiveComponentBuilder) result.result;
        }
        return new ClassroomLiveComponentBuilderImpl();
    }

    /**
     * Wires the provider graph in dependency order, creating each core-backed provider before the
     * view-model factory that takes it. For example, roomManagerProvider and userApiProvider are
     * both assigned before LiveMaskViewModelFactory.create receives them. Moving a factory line
     * above one of its inputs would hand that factory a null field. The hand-written providers
     * only reach into core when their get is called.
     */
    private void initialize(final ClassroomComponent4 core, final String roomId, final String sessionId,
                            final String userId, final String token, final Scene scene, final String platformUid) {
        // If the patch hook handles this call, the body is skipped, every provider field stays
        // null, and the lazy factories built later would wrap null.
        if (PatchProxy.proxy(new Object[]{core, roomId, sessionId, userId, token, scene, platformUid}, this, redirect, false, 9337).isSupported) {
            return;
        }
        // The courseware view model depends only on the courseware provider, so that provider is
        // created on the line directly before the factory.
        this.coursewareApiProvider = new CoursewareApiProvider(core);
        this.coursewarePresenterProvider = CoursewareViewModelFactory.create(this.coursewareApiProvider);
        this.quizApiProvider = new QuizApiProvider(core);
        this.pageApiProvider = new PageApiProvider(core);
        // The quiz model takes two inputs, which is why both quizApiProvider and pageApiProvider
        // are assigned before this line.
        this.quizModelProvider = QuizModelFactory.create(this.quizApiProvider, this.pageApiProvider);
        this.ballotToolProvider = new BallotToolProvider(core);
        this.ballotPresenterProvider = BallotViewModelFactory.create(this.ballotToolProvider);
        this.messageServiceProvider = new MessageServiceProvider(core);
        this.salePresenterProvider = ClassroomSaleViewModelFactory.create(this.messageServiceProvider);
        // roomManagerProvider is shared by the mask, mic, live and teacher factories below. Its
        // creation here covers all of them.
        this.roomManagerProvider = new RoomManagerProvider(core);
        this.userApiProvider = new UserApiProvider(core);
        this.maskPresenterProvider = LiveMaskViewModelFactory.create(this.roomManagerProvider, this.userApiProvider);
        this.voteApiProvider = new VoteApiProvider(core);
        this.votePresenterProvider = LiveVoteViewModel_Factory.create(this.voteApiProvider);
        this.settingPresenterProvider = SettingViewModelFactory.create(this.userApiProvider);
        // InstanceFactory returns the same scene object on every get. It lets the scene be passed
        // alongside the other providers in the mic factory's argument list.
        this.sceneProvider = InstanceFactory.create(scene);
        this.deviceProvider = new DeviceProvider(core);
        this.interactionProvider = new InteractionProvider(core);
        this.rtcEngineProvider = new RtcEngineProvider(core);
        this.lifecycleProvider = new LifecycleProvider(core);
        this.coreProvider = new CoreServiceProvider(core);
        // The mic controller factory takes eight providers, all assigned above.
        // DoubleCheck.provider caches the first instance it builds, so every later get within this
        // component returns that same CompeteMicController.
        this.micCompeteControllerProvider = DoubleCheck.provider(MicViewModelFactory.create(this.sceneProvider, this.deviceProvider, this.roomManagerProvider, this.interactionProvider, this.rtcEngineProvider, this.userApiProvider, this.lifecycleProvider, this.coreProvider));
        this.signInRepositoryProvider = new SignInRepositoryProvider(core);
        this.roomIdProvider = InstanceFactory.create(roomId);
        // The sign view model combines the sign-in state source from core with the fixed room id.
        // Both providers are created on the lines just above.
        this.signPresenterProvider = SignViewModelFactory.create(this.signInRepositoryProvider, this.roomIdProvider);
        this.stimulateApiProvider = new StimulateApiProvider(core);
        this.rankListPresenterProvider = BaseRankViewModelFactory.create(this.stimulateApiProvider);
        // The live view model depends only on the room provider. It is consumed through
        // liveViewModelLazy when a ClassroomLiveFragment is injected.
        this.liveViewModelProvider = ClassroomLiveViewModelFactory.create(this.roomManagerProvider);
        this.roomStateProvider = new RoomStateProvider(core);
        this.classInfoProvider = new ClassInfoProvider(core);
        // Another DoubleCheck-scoped binding. Its four inputs include the local-media and
        // RTC-stream providers created on the two lines just above.
        this.teacherPresenterProvider = DoubleCheck.provider(TeacherViewModel_Factory.create(this.roomManagerProvider, this.roomStateProvider, this.lifecycleProvider, this.classInfoProvider));
        this.roomApiProvider = new RoomServiceProvider(core);
        // The carousel controller takes the mic-seat provider created on the previous line, plus
        // the RTC engine, lifecycle and user providers. DoubleCheck makes it a single shared
        // instance for this component.
        this.carouselPresenterProvider = DoubleCheck.provider(CarouselViewModelFactory.create(this.roomApiProvider, this.rtcEngineProvider, this.lifecycleProvider, this.userApiProvider));
        // Not passed to any factory here. ClassroomChatComponentImpl reads this field when each
        // chat subcomponent is built.
        this.imApiProvider = new ImApiProvider(core);
    }

    /**
     * Each outer inject overload follows the same shape: it runs the PatchProxy guard and then
     * delegates to a matching private helper, ignoring the helper's return value. A patched
     * overload skips the helper entirely, leaving the fragment's members unset.
     */
    @Override
    public void inject(LiveVoteFragment liveVoteFragment) {
        if (PatchProxy.proxy(new Object[]{liveVoteFragment}, this, redirect, false, 9369).isSupported) {
            return;
        }
        injectLiveVote(liveVoteFragment);
    }

    /**
     * Delegates to injectSetting, which assigns six members including two view-model factories.
     */
    @Override
    public void inject(SettingFragment settingFragment) {
        if (PatchProxy.proxy(new Object[]{settingFragment}, this, redirect, false, 9362).isSupported) {
            return;
        }
        injectSetting(settingFragment);
    }

    /**
     * Delegates to injectClassState. No view-model factory is involved; only two services are
     * fetched from core.
     */
    @Override
    public void inject(ClassStateFragment classStateFragment) {
        if (PatchProxy.proxy(new Object[]{classStateFragment}, this, redirect, false, 9377).isSupported) {
            return;
        }
        injectClassState(classStateFragment);
    }

    /**
     * Delegates to injectSign for the sign view-model factory, the room id and the room service.
     */
    @Override
    public void inject(SignFragment signFragment) {
        if (PatchProxy.proxy(new Object[]{signFragment}, this, redirect, false, 9356).isSupported) {
            return;
        }
        injectSign(signFragment);
    }

    /**
     * Delegates to injectLiveStimulate, which fills both base stimulate members and the
     * live-specific vote manager.
     */
    @Override
    public void inject(LiveStimulateFragment liveStimulateFragment) {
        if (PatchProxy.proxy(new Object[]{liveStimulateFragment}, this, redirect, false, 9351).isSupported) {
            return;
        }
        injectLiveStimulate(liveStimulateFragment);
    }

    /**
     * Delegates to injectBaseRankList, which sets only the rank view-model factory.
     */
    @Override
    public void inject(BaseRankListFragment baseRankListFragment) {
        if (PatchProxy.proxy(new Object[]{baseRankListFragment}, this, redirect, false, 9349).isSupported) {
            return;
        }
        injectBaseRankList(baseRankListFragment);
    }

    /**
     * Delegates to injectClassroomLiveMembers, the largest helper, with seven setters.
     */
    @Override
    public void inject(ClassroomLiveFragment classroomLiveFragment) {
        if (PatchProxy.proxy(new Object[]{classroomLiveFragment}, this, redirect, false, 9372).isSupported) {
            return;
        }
        injectClassroomLiveMembers(classroomLiveFragment);
    }

    /**
     * Sets the room id through the base vote injector and then the live-specific factory. The two
     * injector classes each fill different fields, so both calls are needed for a fully populated
     * LiveVoteFragment.
     */
    private LiveVoteFragment injectLiveVote(LiveVoteFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9358);
        if (result.isSupported) {
            return (LiveVoteFragment) result.result;
        }
        VoteFragmentMembersInjector.injectRoomId(instance, roomId);
        LiveVoteFragmentMembersInjector.injectViewModelFactoryLive(instance, votePresenterLazy());
        return instance;

    }

    /**
     * Gives the fragment two factories: the setting view model backed by userApiProvider and the
     * shared mic controller. It also sets three string fields and the user API fetched straight
     * from core. If core.userApi() returns null, checkNotNullFromComponent throws
     * NullPointerException at the last setter, after the first five have already been applied.
     */
    private SettingFragment injectSetting(SettingFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9357);
        if (result.isSupported) {
            return (SettingFragment) result.result;
        }
        SettingFragmentInjector.setViewModelFactory(instance, settingPresenterLazy());
        SettingFragmentInjector.setMicViewModelFactory(instance, micPresenterLazy());
        SettingFragmentInjector.setClassType(instance, userId);
        SettingFragmentInjector.setRoomId(instance, roomId);
        SettingFragmentInjector.setLessonId(instance, sessionId);
        SettingFragmentInjector.setUserInfoManager(instance, Preconditions.checkNotNullFromComponent(core.userApi()));
        return instance;

    }

    /**
     * Both services are read from core at injection time rather than through the providers built
     * in initialize. Each call therefore queries core anew, and a null from either accessor throws
     * NullPointerException.
     */
    private ClassStateFragment injectClassState(ClassStateFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9381);
        if (result.isSupported) {
            return (ClassStateFragment) result.result;
        }
        ClassStateFragmentInjector.setRoomManager(instance, Preconditions.checkNotNullFromComponent(core.roomApi()));
        ClassStateFragmentInjector.setTeacherFsmManager(instance, Preconditions.checkNotNullFromComponent(core.localMediaController()));
        return instance;

    }

    /**
     * The view-model factory is set first, then the room id, then the room service from core. The
     * room service setter can throw NullPointerException if core.roomApi() returns null.
     */
    private SignFragment injectSign(SignFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9347);
        if (result.isSupported) {
            return (SignFragment) result.result;
        }
        SignFragmentInjector.setViewModelFactory(instance, signPresenterLazy());
        SignFragmentInjector.setRoomId(instance, roomId);
        SignFragmentInjector.setRoomManager(instance, Preconditions.checkNotNullFromComponent(core.roomApi()));
        return instance;

    }

    /**
     * Base StimulateFragmentInjector setters run first for the scene, class type and stimulate
     * service. The live-specific vote manager follows. Both services come directly from core and
     * are null-checked.
     */
    private LiveStimulateFragment injectLiveStimulate(LiveStimulateFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9342);
        if (result.isSupported) {
            return (LiveStimulateFragment) result.result;
        }
        StimulateFragmentInjector.setScene(instance, scene);
        StimulateFragmentInjector.setClassType(instance, userId);
        StimulateFragmentInjector.setStimulateManager(instance, Preconditions.checkNotNullFromComponent(core.stimulateApi()));
        LiveStimulateFragmentInjector.setVoteManager(instance, Preconditions.checkNotNullFromComponent(core.voteApi()));
        return instance;

    }

    /**
     * The fragment receives only a rank view-model factory. That factory is backed by the
     * stimulate API provider from initialize.
     */
    private BaseRankListFragment injectBaseRankList(BaseRankListFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9339);
        if (result.isSupported) {
            return (BaseRankListFragment) result.result;
        }
        BaseRankListFragmentInjector.setViewModelFactory(instance, rankPresenterLazy());
        return instance;

    }

    /**
     * Each call builds a new ViewModelFactory around a new DoubleCheck.lazy, so the Lazy's cached
     * value is per call, not per component. For example, injecting two CoursewareFragments yields
     * two Lazy wrappers. Because coursewarePresenterProvider is not DoubleCheck-scoped here, each
     * wrapper's first get asks the factory on its own. A single wrapper then answers repeat gets
     * with its first result.
     */
    private ViewModelFactory<CoursewareViewModel> coursewarePresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9343);
        if (result.isSupported) {
            return (ViewModelFactory<CoursewareViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(coursewarePresenterProvider));
    }

    /**
     * Same per-call Lazy pattern. The unscoped quiz provider is asked once per Lazy, on its first
     * get.
     */
    private ViewModelFactory<QuizViewModel> quizModelLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9373);
        if (result.isSupported) {
            return (ViewModelFactory<QuizViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(quizModelProvider));
    }

    /**
     * Used only by injectBallot. It follows the same per-call Lazy pattern over an unscoped
     * provider.
     */
    private ViewModelFactory<BallotViewModel> ballotPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9336);
        if (result.isSupported) {
            return (ViewModelFactory<BallotViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(ballotPresenterProvider));
    }

    /**
     * Used only by injectClassroomSale. The provider behind it is built from the message-service
     * provider.
     */
    private ViewModelFactory<ClassroomSaleViewModel> salePresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9371);
        if (result.isSupported) {
            return (ViewModelFactory<ClassroomSaleViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(salePresenterProvider));
    }

    /**
     * Used only by injectLiveMask. The provider behind it combines the room and user providers.
     */
    private ViewModelFactory<LiveMaskViewModel> maskPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9376);
        if (result.isSupported) {
            return (ViewModelFactory<LiveMaskViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(maskPresenterProvider));
    }

    /**
     * Used only by injectLiveVote. The provider was created from LiveVoteViewModel_Factory over
     * the vote API provider.
     */
    private ViewModelFactory<VoteStatisticViewModel> votePresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9348);
        if (result.isSupported) {
            return (ViewModelFactory<VoteStatisticViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(votePresenterProvider));
    }

    /**
     * Used only by injectSetting, for the setting view model rather than the mic one.
     */
    private ViewModelFactory<SettingViewModel> settingPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9333);
        if (result.isSupported) {
            return (ViewModelFactory<SettingViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(settingPresenterProvider));
    }

    /**
     * Unlike most of its siblings, the provider underneath is DoubleCheck-scoped. Every Lazy made
     * here therefore resolves to the same CompeteMicController, shared by the setting, mic-apply
     * and MicLink fragments.
     */
    private ViewModelFactory<CompeteMicController> micPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9360);
        if (result.isSupported) {
            return (ViewModelFactory<CompeteMicController>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(micCompeteControllerProvider));
    }

    /**
     * Used only by injectSign. The provider behind it combines the sign-in state source with the
     * room id.
     */
    private ViewModelFactory<SignViewModel> signPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9380);
        if (result.isSupported) {
            return (ViewModelFactory<SignViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(signPresenterProvider));
    }

    /**
     * Used only by injectBaseRankList. The provider behind it takes the stimulate API provider.
     */
    private ViewModelFactory<RankViewModel> rankPresenterLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9338);
        if (result.isSupported) {
            return (ViewModelFactory<RankViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(rankListPresenterProvider));
    }

    /**
     * Used only by injectClassroomLiveMembers. The provider behind it depends on the room provider
     * alone.
     */
    private ViewModelFactory<ClassroomLiveViewModel> liveViewModelLazy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9340);
        if (result.isSupported) {
            return (ViewModelFactory<ClassroomLiveViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(liveViewModelProvider));
    }

    /**
     * Returns a new builder on each call. Builders and their subcomponents are inner classes, so
     * the subcomponents read this component's providers and core instead of receiving copies.
     */
    @Override
    public AppearOnScreenComponent.AppearOnScreenBuilder getAppearOnScreenBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9353);
        if (result.isSupported) {
            return (AppearOnScreenComponent.AppearOnScreenBuilder) result.result;
        }
        return new AppearOnScreenComponentBuilder();
    }

    /**
     * Returns a new CarouselComponentBuilder. The subcomponent it builds shares
     * carouselPresenterProvider with the AppearOnScreen subcomponent.
     */
    @Override
    public CarouselSubcomponent.Builder getCarouselBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9368);
        if (result.isSupported) {
            return (CarouselSubcomponent.Builder) result.result;
        }
        return new CarouselComponentBuilder();
    }

    /**
     * Returns a new chat builder. Each chat subcomponent it builds creates its own chat view-model
     * provider from imApiProvider.
     */
    @Override
    public ClassroomChatComponent.ClassroomChatComponentBuilder getClassroomChatBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9341);
        if (result.isSupported) {
            return (ClassroomChatComponent.ClassroomChatComponentBuilder) result.result;
        }
        return new ClassroomChatComponentBuilder();
    }

    /**
     * Returns a new MicLink builder. Its subcomponent reuses micPresenterLazy from this class, so
     * it gets the scoped mic controller.
     */
    @Override
    public MicLinkComponent.MicLinkComponentBuilder getCompeteMicBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9334);
        if (result.isSupported) {
            return (MicLinkComponent.MicLinkComponentBuilder) result.result;
        }
        return new MicLinkComponentBuilder();
    }

    /**
     * Returns a new student-list builder. Its subcomponent creates a student view-model provider
     * from userApiProvider.
     */
    @Override
    public StudentListSubcomponent.StudentListSubcomponentBuilder getStudentListBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9354);
        if (result.isSupported) {
            return (StudentListSubcomponent.StudentListSubcomponentBuilder) result.result;
        }
        return new StudentListComponentBuilder();
    }

    /**
     * Returns a new teacher RTC builder, whose subcomponent wraps the shared
     * teacherPresenterProvider.
     */
    @Override
    public TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder getTeacherRtcBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9361);
        if (result.isSupported) {
            return (TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder) result.result;
        }
        return new TeacherRtcComponentBuilder();
    }

    /**
     * Returns a new teacher screen-share builder. It wraps the same teacherPresenterProvider as
     * the RTC subcomponent.
     */
    @Override
    public TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder getTeacherScreenShareBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9350);
        if (result.isSupported) {
            return (TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder) result.result;
        }
        return new TeacherScreenShareComponentBuilder();
    }

    /**
     * The ballot fragment receives only its view-model factory, which is backed by the ballot tool
     * provider.
     */
    private BallotFragment injectBallot(BallotFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9378);
        if (result.isSupported) {
            return (BallotFragment) result.result;
        }
        BallotFragmentMembersInjector.injectViewModelFactory(instance, ballotPresenterLazy());
        return instance;

    }

    /**
     * Delegates to injectBallot after the patch guard.
     */
    @Override
    public void inject(BallotFragment ballotFragment) {
        if (PatchProxy.proxy(new Object[]{ballotFragment}, this, redirect, false, 9374).isSupported) {
            return;
        }
        injectBallot(ballotFragment);
    }

    /**
     * Sets the room id first, then the factory for the scoped mic controller.
     */
    private MicApplyFragment injectMicApply(MicApplyFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9344);
        if (result.isSupported) {
            return (MicApplyFragment) result.result;
        }
        MicApplyFragmentMembersInjector.injectRoomId(instance, roomId);
        MicApplyFragmentMembersInjector.injectViewModelFactory(instance, micPresenterLazy());
        return instance;

    }

    /**
     * Delegates to injectMicApply after the patch guard.
     */
    @Override
    public void inject(MicApplyFragment micApplyFragment) {
        if (PatchProxy.proxy(new Object[]{micApplyFragment}, this, redirect, false, 9345).isSupported) {
            return;
        }
        injectMicApply(micApplyFragment);
    }

    /**
     * BaseCoursewareFragmentInjector fills the base members, the view-model factory and the user
     * info manager. CoursewareFragmentInjector then adds the board manager. Both services are
     * fetched from core and null-checked at this moment.
     */
    private CoursewareFragment injectCourseware(CoursewareFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9352);
        if (result.isSupported) {
            return (CoursewareFragment) result.result;
        }
        BaseCoursewareFragmentInjector.setViewModelFactory(instance, coursewarePresenterLazy());
        BaseCoursewareFragmentInjector.setUserInfoManager(instance, Preconditions.checkNotNullFromComponent(core.userApi()));
        CoursewareFragmentInjector.setBoardManager(instance, Preconditions.checkNotNullFromComponent(core.boardApi()));
        return instance;

    }

    /**
     * Fills the base classroom fields, courseware and group, and then the live-specific ones. Six
     * of the seven values come straight from core and are each null-checked. A missing service
     * throws NullPointerException part way through, leaving the earlier setters already applied.
     */
    private ClassroomLiveFragment injectClassroomLiveMembers(ClassroomLiveFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9365);
        if (result.isSupported) {
            return (ClassroomLiveFragment) result.result;
        }
        BaseClassroomFragmentInjector.setCoursewareManager(instance, Preconditions.checkNotNullFromComponent(core.coursewareApi()));
        BaseClassroomFragmentInjector.setGroupManager(instance, Preconditions.checkNotNullFromComponent(core.groupApi()));
        ClassroomLiveFragmentInjector.setVmFactory(instance, liveViewModelLazy());
        ClassroomLiveFragmentInjector.setBuzzerManager(instance, Preconditions.checkNotNullFromComponent(core.buzzerApi()));
        ClassroomLiveFragmentInjector.setApertureController(instance, Preconditions.checkNotNullFromComponent(core.dualStreamProvider()));
        ClassroomLiveFragmentInjector.setRtcManager(instance, Preconditions.checkNotNullFromComponent(core.rtcApi()));
        ClassroomLiveFragmentInjector.setTeacherFsmManager(instance, Preconditions.checkNotNullFromComponent(core.localMediaController()));
        return instance;

    }

    /**
     * Delegates to injectCourseware after the patch guard.
     */
    @Override
    public void inject(CoursewareFragment coursewareFragment) {
        if (PatchProxy.proxy(new Object[]{coursewareFragment}, this, redirect, false, 9359).isSupported) {
            return;
        }
        injectCourseware(coursewareFragment);
    }

    /**
     * Sets only the scene and the userId field as class type. No factory or core service is
     * involved.
     */
    private InteractiveFragment injectInteractive(InteractiveFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9364);
        if (result.isSupported) {
            return (InteractiveFragment) result.result;
        }
        InteractiveFragmentInjector2.setScene(instance, scene);
        InteractiveFragmentInjector2.setClassType(instance, userId);
        return instance;

    }

    /**
     * Delegates to injectInteractive after the patch guard.
     */
    @Override
    public void inject(InteractiveFragment interactiveFragment) {
        if (PatchProxy.proxy(new Object[]{interactiveFragment}, this, redirect, false, 9363).isSupported) {
            return;
        }
        injectInteractive(interactiveFragment);
    }

    /**
     * Sets the room service from core before the view-model factory. A null room service throws
     * before the factory is assigned.
     */
    private LiveMaskFragment injectLiveMask(LiveMaskFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9375);
        if (result.isSupported) {
            return (LiveMaskFragment) result.result;
        }
        LiveMaskFragmentInjector.setRoomManager(instance, Preconditions.checkNotNullFromComponent(core.roomApi()));
        LiveMaskFragmentInjector.setViewModelFactory(instance, maskPresenterLazy());
        return instance;

    }

    /**
     * Delegates to injectLiveMask after the patch guard.
     */
    @Override
    public void inject(LiveMaskFragment liveMaskFragment) {
        if (PatchProxy.proxy(new Object[]{liveMaskFragment}, this, redirect, false, 9355).isSupported) {
            return;
        }
        injectLiveMask(liveMaskFragment);
    }

    /**
     * Sets the room id, scene and quiz view-model factory, in that order. None of these three
     * steps reads core directly.
     */
    private QuizFragment injectQuiz(QuizFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9366);
        if (result.isSupported) {
            return (QuizFragment) result.result;
        }
        QuizFragmentInjector2.setRoomId(instance, roomId);
        QuizFragmentInjector2.setScene(instance, scene);
        QuizFragmentInjector2.setViewModelFactory(instance, quizModelLazy());
        return instance;

    }

    /**
     * Delegates to injectQuiz after the patch guard.
     */
    @Override
    public void inject(QuizFragment quizFragment) {
        if (PatchProxy.proxy(new Object[]{quizFragment}, this, redirect, false, 9370).isSupported) {
            return;
        }
        injectQuiz(quizFragment);
    }

    /**
     * Sets the room id, scene and sale view-model factory. The factory is backed by the
     * message-service provider.
     */
    private ClassroomSaleFragment injectClassroomSale(ClassroomSaleFragment instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9346);
        if (result.isSupported) {
            return (ClassroomSaleFragment) result.result;
        }
        ClassroomSaleFragmentInjector.setRoomId(instance, roomId);
        ClassroomSaleFragmentInjector.setScene(instance, scene);
        ClassroomSaleFragmentInjector.setViewModelFactory(instance, salePresenterLazy());
        return instance;

    }

    /**
     * Delegates to injectClassroomSale after the patch guard.
     */
    @Override
    public void inject(ClassroomSaleFragment classroomSaleFragment) {
        if (PatchProxy.proxy(new Object[]{classroomSaleFragment}, this, redirect, false, 9335).isSupported) {
            return;
        }
        injectClassroomSale(classroomSaleFragment);
    }

    /**
     * Adapts core.coursewareApi() to javax.inject.Provider. It holds no cache, so each get calls
     * core again and returns what core gives at that moment, throwing NullPointerException on
     * null. The other provider classes below follow the same pattern for their own core accessors.
     */
    private static final class CoursewareApiProvider implements javax.inject.Provider<CoursewareApi2> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        CoursewareApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public CoursewareApi2 provideCoursewareApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9317);
            if (result.isSupported) {
                return (CoursewareApi2) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.coursewareApi());
        }

        /**
         * get has no guard of its own. The guard lives in provideCoursewareApi, so a patch there
         * also covers every consumer that calls get.
         */
        @Override
        public CoursewareApi2 get() {
            return provideCoursewareApi();
        }
    }

    /**
     * Fetches core.quizApi() on each get. It is one of the two inputs to the quiz model factory.
     */
    private static final class QuizApiProvider implements javax.inject.Provider<QuizApi> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        QuizApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public QuizApi provideQuizApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9324);
            if (result.isSupported) {
                return (QuizApi) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.quizApi());
        }

        @Override
        public QuizApi get() {
            return provideQuizApi();
        }
    }

    /**
     * Fetches core.pageApi() on each get, for the quiz model factory.
     */
    private static final class PageApiProvider implements javax.inject.Provider<PageDataProvider> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        PageApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public PageDataProvider providePageApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9322);
            if (result.isSupported) {
                return (PageDataProvider) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.pageApi());
        }

        @Override
        public PageDataProvider get() {
            return providePageApi();
        }
    }

    /**
     * Fetches core.ballotApi() on each get, typed as BallotController.
     */
    private static final class BallotToolProvider implements javax.inject.Provider<BallotController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        BallotToolProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public BallotController provideBallotTool() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9315);
            if (result.isSupported) {
                return (BallotController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.ballotApi());
        }

        @Override
        public BallotController get() {
            return provideBallotTool();
        }
    }

    /**
     * Fetches core.messageApi() on each get, typed as MessageDispatcher, for the sale view model.
     */
    private static final class MessageServiceProvider implements javax.inject.Provider<MessageDispatcher> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        MessageServiceProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public MessageDispatcher provideMessageService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9319);
            if (result.isSupported) {
                return (MessageDispatcher) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.messageApi());
        }

        @Override
        public MessageDispatcher get() {
            return provideMessageService();
        }
    }

    /**
     * Fetches core.roomApi() on each get, typed as RoomService. It feeds the mask, mic, live and
     * teacher factories.
     */
    private static final class RoomManagerProvider implements javax.inject.Provider<RoomService> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        RoomManagerProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public RoomService provideRoomManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9325);
            if (result.isSupported) {
                return (RoomService) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.roomApi());
        }

        @Override
        public RoomService get() {
            return provideRoomManager();
        }
    }

    /**
     * Fetches core.userApi() on each get, typed as StudentListController. The same core accessor
     * is also called directly by several inject helpers.
     */
    private static final class UserApiProvider implements javax.inject.Provider<StudentListController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        UserApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public StudentListController provideUserApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9330);
            if (result.isSupported) {
                return (StudentListController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.userApi());
        }

        @Override
        public StudentListController get() {
            return provideUserApi();
        }
    }

    /**
     * Fetches core.voteApi() on each get, for the vote statistic view model.
     */
    private static final class VoteApiProvider implements javax.inject.Provider<VoteManager> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        VoteApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public VoteManager provideVoteApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9332);
            if (result.isSupported) {
                return (VoteManager) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.voteApi());
        }

        @Override
        public VoteManager get() {
            return provideVoteApi();
        }
    }

    /**
     * Fetches core.roomVolumeController() on each get. It is used only as the last argument of the
     * mic controller factory.
     */
    private static final class CoreServiceProvider implements javax.inject.Provider<RoomVolumeController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        CoreServiceProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public RoomVolumeController provideCoreService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9321);
            if (result.isSupported) {
                return (RoomVolumeController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.roomVolumeController());
        }

        @Override
        public RoomVolumeController get() {
            return provideCoreService();
        }
    }

    /**
     * Fetches core.signinApi() on each get, typed as SignInStateSource, for the sign view model.
     */
    private static final class SignInRepositoryProvider implements javax.inject.Provider<SignInStateSource> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        SignInRepositoryProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public SignInStateSource provideSignInRepository() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9327);
            if (result.isSupported) {
                return (SignInStateSource) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.signinApi());
        }

        @Override
        public SignInStateSource get() {
            return provideSignInRepository();
        }
    }

    /**
     * Fetches core.stimulateApi() on each get, for the rank view model.
     */
    private static final class StimulateApiProvider implements javax.inject.Provider<StimulateApi> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        StimulateApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public StimulateApi provideStimulateApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9328);
            if (result.isSupported) {
                return (StimulateApi) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.stimulateApi());
        }

        @Override
        public StimulateApi get() {
            return provideStimulateApi();
        }
    }

    /**
     * Fetches core.localMediaController() on each get, for the teacher view model.
     */
    private static final class RoomStateProvider implements javax.inject.Provider<LocalMediaController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        RoomStateProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public LocalMediaController provideRoomState() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9329);
            if (result.isSupported) {
                return (LocalMediaController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.localMediaController());
        }

        @Override
        public LocalMediaController get() {
            return provideRoomState();
        }
    }

    /**
     * Fetches core.rtcStreamController() on each get, for the teacher view model.
     */
    private static final class ClassInfoProvider implements javax.inject.Provider<RtcStreamController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        ClassInfoProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public RtcStreamController provideClassInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9331);
            if (result.isSupported) {
                return (RtcStreamController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.rtcStreamController());
        }

        @Override
        public RtcStreamController get() {
            return provideClassInfo();
        }
    }

    /**
     * Fetches core.micSeatController() on each get. Its Provider type is MicSeatController, and it
     * is consumed only by the carousel factory.
     */
    private static final class RoomServiceProvider implements javax.inject.Provider<MicSeatController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        RoomServiceProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public MicSeatController provideRoomService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9326);
            if (result.isSupported) {
                return (MicSeatController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.micSeatController());
        }

        @Override
        public MicSeatController get() {
            return provideRoomService();
        }
    }

    /**
     * Fetches core.imApi() on each get, typed as ChatManager, for chat subcomponents.
     */
    private static final class ImApiProvider implements javax.inject.Provider<ChatManager> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        ImApiProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public ChatManager provideImApi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9318);
            if (result.isSupported) {
                return (ChatManager) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.imApi());
        }

        @Override
        public ChatManager get() {
            return provideImApi();
        }
    }

    /**
     * Fetches core.rtcStateProvider() on each get. It feeds the mic, teacher and carousel
     * factories.
     */
    private static final class LifecycleProvider implements javax.inject.Provider<RtcStateProvider> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        LifecycleProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public RtcStateProvider provideLifecycle() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9314);
            if (result.isSupported) {
                return (RtcStateProvider) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.rtcStateProvider());
        }

        @Override
        public RtcStateProvider get() {
            return provideLifecycle();
        }
    }

    /**
     * Fetches core.playbackCallback() on each get, typed as PlaybackCallback. It feeds the mic and
     * carousel factories.
     */
    private static final class RtcEngineProvider implements javax.inject.Provider<PlaybackCallback> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        RtcEngineProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public PlaybackCallback provideRtcEngine() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9323);
            if (result.isSupported) {
                return (PlaybackCallback) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.playbackCallback());
        }

        @Override
        public PlaybackCallback get() {
            return provideRtcEngine();
        }
    }

    /**
     * Fetches core.equipLinkController() on each get, for the mic controller factory.
     */
    private static final class InteractionProvider implements javax.inject.Provider<EquipLinkController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        InteractionProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public EquipLinkController provideInteraction() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9320);
            if (result.isSupported) {
                return (EquipLinkController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.equipLinkController());
        }

        @Override
        public EquipLinkController get() {
            return provideInteraction();
        }
    }

    /**
     * Fetches core.onMicController() on each get, for the mic controller factory.
     */
    private static final class DeviceProvider implements javax.inject.Provider<OnMicController> {
        public static ChangeQuickRedirect redirect;
        private final ClassroomComponent4 core;

        DeviceProvider(ClassroomComponent4 core) {
            this.core = core;
        }

        public OnMicController provideDevice() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9316);
            if (result.isSupported) {
                return (OnMicController) result.result;
            }
            return Preconditions.checkNotNullFromComponent(core.onMicController());
        }

        @Override
        public OnMicController get() {
            return provideDevice();
        }
    }

    /**
     * Mutable holder for the seven inputs. Setters reject null immediately and return this for
     * chaining, and build checks that each value was set. A builder instance is not reset by
     * build, so calling build twice creates two separate components from the same values.
     */
    private static final class ClassroomLiveComponentBuilderImpl implements ClassroomLiveComponentBuilder {
        public static ChangeQuickRedirect redirect;
        private String roomId;
        private String sessionId;
        private String userId;
        private String token;
        private Scene scene;
        private String platformUid;
        private ClassroomComponent4 core;

        /**
         * Validates that all inputs are present, then constructs the component. The order of the
         * checks decides which missing value is reported first.
         */
        @Override
        public LiveSceneComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9277);
            if (result.isSupported) {
                return (LiveSceneComponent) result.result;
            }
            // checkBuilderRequirement throws IllegalStateException naming the type when a value
            // was never set. For example, skipping token fails at the fourth check, even if all
            // the others are present.
            Preconditions.checkBuilderRequirement(roomId, String.class);
            Preconditions.checkBuilderRequirement(sessionId, String.class);
            Preconditions.checkBuilderRequirement(userId, String.class);
            Preconditions.checkBuilderRequirement(token, String.class);
            Preconditions.checkBuilderRequirement(scene, Scene.class);
            Preconditions.checkBuilderRequirement(platformUid, String.class);
            Preconditions.checkBuilderRequirement(core, ClassroomComponent4.class);
            // The constructor takes core first, unlike the order of the checks above. The
            // arguments are matched by position, so they must stay in this order.
            return new ClassroomLiveComponentImpl(core, roomId, sessionId, userId, token, scene, platformUid);
        }

        /**
         * The interface-level setters each delegate to a typed setter. The patch guard inside that
         * setter therefore also covers calls made through the interface.
         */
        @Override
        public ClassroomLiveComponentBuilder scene(Scene scene) {
            return setScene(scene);
        }

        @Override
        public ClassroomLiveComponentBuilder sessionId(String sessionId) {
            return setSessionId(sessionId);
        }

        @Override
        public ClassroomLiveComponentBuilder userId(String userId) {
            return setUserId(userId);
        }

        @Override
        public ClassroomLiveComponentBuilder token(String token) {
            return setToken(token);
        }

        @Override
        public ClassroomLiveComponentBuilder platformUid(String platformUid) {
            return setPlatformUid(platformUid);
        }

        @Override
        public ClassroomLiveComponentBuilder core(ClassroomComponent4 core) {
            return setCore(core);
        }

        @Override
        public ClassroomLiveComponentBuilder roomId(String roomId) {
            return setRoomId(roomId);
        }

        /**
         * checkNotNull throws NullPointerException at once for a null scene, so an invalid value
         * never reaches build. The other six setters below follow the same rule.
         */
        public ClassroomLiveComponentBuilderImpl setScene(Scene scene) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{scene}, this, redirect, false, 9276);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.scene = Preconditions.checkNotNull(scene);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setRoomId(String roomId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId}, this, redirect, false, 9282);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.roomId = Preconditions.checkNotNull(roomId);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setSessionId(String sessionId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionId}, this, redirect, false, 9278);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.sessionId = Preconditions.checkNotNull(sessionId);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setUserId(String userId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, redirect, false, 9280);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.userId = Preconditions.checkNotNull(userId);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setToken(String token) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, this, redirect, false, 9279);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.token = Preconditions.checkNotNull(token);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setPlatformUid(String platformUid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{platformUid}, this, redirect, false, 9275);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.platformUid = Preconditions.checkNotNull(platformUid);
            return this;
        }

        public ClassroomLiveComponentBuilderImpl setCore(ClassroomComponent4 core) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{core}, this, redirect, false, 9281);
            if (result.isSupported) {
                return (ClassroomLiveComponentBuilderImpl) result.result;
            }
            this.core = Preconditions.checkNotNull(core);
            return this;
        }
    }

    /**
     * Inner, non-static class, so it reads the enclosing component's carouselPresenterProvider and
     * core. The fragment passed to its constructor is not stored.
     */
    private final class AppearOnScreenComponentImpl implements AppearOnScreenComponent {
        public static ChangeQuickRedirect redirect;

        private AppearOnScreenComponentImpl(AppearOnScreenFragment instance) {
        }

        /**
         * Builds a per-call Lazy over the component-scoped carousel provider. Every such Lazy
         * yields the same CarouselController that the carousel subcomponent also receives.
         */
        private ViewModelFactory<CarouselController> carouselPresenterLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9274);
            if (result.isSupported) {
                return (ViewModelFactory<CarouselController>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(carouselPresenterProvider));
        }

        @Override
        public void inject(AppearOnScreenFragment appearOnScreenFragment) {
            if (PatchProxy.proxy(new Object[]{appearOnScreenFragment}, this, redirect, false, 9272).isSupported) {
                return;
            }
            injectAppearOnScreenMembers(appearOnScreenFragment);
        }

        /**
         * Sets the view-model factory first, then the user info manager from core. A null from
         * core.userApi() throws after the factory has already been set.
         */
        private AppearOnScreenFragment injectAppearOnScreenMembers(AppearOnScreenFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9273);
            if (result.isSupported) {
                return (AppearOnScreenFragment) result.result;
            }
            AppearOnScreenFragmentMembersInjector.injectViewModelFactory(instance, carouselPresenterLazy());
            AppearOnScreenFragmentMembersInjector.injectUserInfoManager(instance, Preconditions.checkNotNullFromComponent(core.userApi()));
            return instance;

        }
    }

    /**
     * Requires a fragment before build. The fragment is used only to satisfy the builder contract,
     * since the component it builds ignores it.
     */
    private final class AppearOnScreenComponentBuilder implements AppearOnScreenComponent.AppearOnScreenBuilder {
        public static ChangeQuickRedirect redirect;
        private AppearOnScreenFragment fragment;

        @Override
        public AppearOnScreenComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9271);
            if (result.isSupported) {
                return (AppearOnScreenComponent) result.result;
            }
            // Throws IllegalStateException if fragment was never set, even though the built
            // component does not use it.
            Preconditions.checkBuilderRequirement(fragment, AppearOnScreenFragment.class);
            return new ClassroomLiveComponentImpl.AppearOnScreenComponentImpl(fragment);
        }

        @Override
        public AppearOnScreenComponent.AppearOnScreenBuilder fragment(AppearOnScreenFragment fragment) {
            return setFragment(fragment);
        }

        public ClassroomLiveComponentImpl.AppearOnScreenComponentBuilder setFragment(AppearOnScreenFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9270);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.AppearOnScreenComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Inner class sharing the outer component's carousel provider and core. Like the
     * AppearOnScreen component, it keeps nothing from its constructor argument.
     */
    private final class CarouselComponentImpl implements CarouselSubcomponent {
        public static ChangeQuickRedirect redirect;

        private CarouselComponentImpl(CarouselFragment instance) {
        }

        private ViewModelFactory<CarouselController> carouselPresenterLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9286);
            if (result.isSupported) {
                return (ViewModelFactory<CarouselController>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(carouselPresenterProvider));
        }

        @Override
        public void inject(CarouselFragment carouselFragment) {
            if (PatchProxy.proxy(new Object[]{carouselFragment}, this, redirect, false, 9287).isSupported) {
                return;
            }
            injectCarouselMembers(carouselFragment);
        }

        /**
         * Sets the user info manager from core before the view-model factory, the reverse of the
         * AppearOnScreen order. A null from core.userApi() therefore leaves the factory unset.
         */
        private CarouselFragment injectCarouselMembers(CarouselFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9285);
            if (result.isSupported) {
                return (CarouselFragment) result.result;
            }
            CarouselFragmentMembersInjector.injectUserInfoManager(instance, Preconditions.checkNotNullFromComponent(core.userApi()));
            CarouselFragmentMembersInjector.injectViewModelFactory(instance, carouselPresenterLazy());
            return instance;

        }
    }

    /**
     * Standard single-fragment builder. bindFragment delegates to the guarded setFragment, and
     * build rejects a missing fragment.
     */
    private final class CarouselComponentBuilder implements CarouselSubcomponent.Builder {
        public static ChangeQuickRedirect redirect;
        private CarouselFragment fragment;

        @Override
        public CarouselSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9284);
            if (result.isSupported) {
                return (CarouselSubcomponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, CarouselFragment.class);
            return new ClassroomLiveComponentImpl.CarouselComponentImpl(fragment);
        }

        @Override
        public CarouselSubcomponent.Builder bindFragment(CarouselFragment fragment) {
            return setFragment(fragment);
        }

        public ClassroomLiveComponentImpl.CarouselComponentBuilder setFragment(CarouselFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9283);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.CarouselComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Here the interface method is setFragment and the guarded method is fragment, the reverse of
     * the carousel builder's naming. Both paths end in the same checkNotNull.
     */
    private final class ClassroomChatComponentBuilder implements ClassroomChatComponent.ClassroomChatComponentBuilder {
        public static ChangeQuickRedirect redirect;
        private ClassroomChatFragment fragment;

        @Override
        public ClassroomChatComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9289);
            if (result.isSupported) {
                return (ClassroomChatComponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, ClassroomChatFragment.class);
            return new ClassroomLiveComponentImpl.ClassroomChatComponentImpl(fragment);
        }

        @Override
        public ClassroomChatComponent.ClassroomChatComponentBuilder setFragment(ClassroomChatFragment fragment) {
            return fragment(fragment);
        }

        public ClassroomLiveComponentImpl.ClassroomChatComponentBuilder fragment(ClassroomChatFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9288);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.ClassroomChatComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Unlike the other subcomponents, this one owns a provider field, so each chat subcomponent
     * gets its own chat view-model provider.
     */
    private final class ClassroomChatComponentImpl implements ClassroomChatComponent {
        public static ChangeQuickRedirect redirect;
        /**
         * Assigned once in initViewModel from the constructor. It remains null if the patch guard
         * takes over that call.
         */
        private javax.inject.Provider<ClassroomChatViewModel> chatViewModelProvider;

        /**
         * The fragment is passed to initViewModel, but initViewModel uses only the outer
         * imApiProvider.
         */
        private ClassroomChatComponentImpl(ClassroomChatFragment instance) {
            initViewModel(instance);
        }

        private ViewModelFactory<ClassroomChatViewModel> chatViewModelLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9291);
            if (result.isSupported) {
                return (ViewModelFactory<ClassroomChatViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(chatViewModelProvider));
        }

        /**
         * Builds the chat view-model provider from the enclosing component's imApiProvider. Since
         * that field is set in the outer initialize, an outer component whose initialize was
         * skipped would pass null here.
         */
        private void initViewModel(ClassroomChatFragment instance) {
            if (PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9293).isSupported) {
                return;
            }
            this.chatViewModelProvider = ClassroomChatViewModelFactory.create(imApiProvider);
        }

        @Override
        public void inject(ClassroomChatFragment classroomChatFragment) {
            if (PatchProxy.proxy(new Object[]{classroomChatFragment}, this, redirect, false, 9290).isSupported) {
                return;
            }
            injectChatMembers(classroomChatFragment);
        }

        /**
         * Sets the lesson id from the outer sessionId field, then the scene, then a factory over
         * this subcomponent's own chat provider.
         */
        private ClassroomChatFragment injectChatMembers(ClassroomChatFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9292);
            if (result.isSupported) {
                return (ClassroomChatFragment) result.result;
            }
            ClassroomChatFragmentMembersInjector.injectLessonId(instance, sessionId);
            ClassroomChatFragmentMembersInjector.injectScene(instance, scene);
            ClassroomChatFragmentMembersInjector.injectViewModelFactory(instance, chatViewModelLazy());
            return instance;

        }
    }

    /**
     * Single-fragment builder. The MicLink component it creates holds no state of its own.
     */
    private final class MicLinkComponentBuilder implements MicLinkComponent.MicLinkComponentBuilder {
        public static ChangeQuickRedirect redirect;
        private MicLinkFragment fragment;

        @Override
        public MicLinkComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9294);
            if (result.isSupported) {
                return (MicLinkComponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, MicLinkFragment.class);
            return new ClassroomLiveComponentImpl.MicLinkComponentImpl(fragment);
        }

        @Override
        public MicLinkComponent.MicLinkComponentBuilder bindFragment(MicLinkFragment fragment) {
            return setFragment(fragment);
        }

        public ClassroomLiveComponentImpl.MicLinkComponentBuilder setFragment(MicLinkFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9295);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.MicLinkComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Stateless inner class. Everything it injects comes from the enclosing component's fields and
     * its scoped mic controller.
     */
    private final class MicLinkComponentImpl implements MicLinkComponent {
        public static ChangeQuickRedirect redirect;

        private MicLinkComponentImpl(MicLinkFragment instance) {
        }

        @Override
        public void inject(MicLinkFragment micLinkFragment) {
            if (PatchProxy.proxy(new Object[]{micLinkFragment}, this, redirect, false, 9297).isSupported) {
                return;
            }
            injectMicLinkMembers(micLinkFragment);
        }

        /**
         * Sets three plain values from the outer component, then the factory for the
         * component-scoped CompeteMicController. The link fragment thus shares the controller with
         * the setting and apply fragments.
         */
        private MicLinkFragment injectMicLinkMembers(MicLinkFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9296);
            if (result.isSupported) {
                return (MicLinkFragment) result.result;
            }
            MicLinkFragmentMembersInjector.injectRoomId(instance, roomId);
            MicLinkFragmentMembersInjector.injectLessonId(instance, sessionId);
            MicLinkFragmentMembersInjector.injectScene(instance, scene);
            MicLinkFragmentMembersInjector.injectViewModelFactory(instance, micPresenterLazy());
            return instance;

        }
    }

    /**
     * Same reversed naming as the chat builder: the interface method is setFragment and it
     * delegates to the guarded fragment method.
     */
    private final class StudentListComponentBuilder implements StudentListSubcomponent.StudentListSubcomponentBuilder {
        public static ChangeQuickRedirect redirect;
        private StudentListFragment fragment;

        @Override
        public StudentListSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9299);
            if (result.isSupported) {
                return (StudentListSubcomponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, StudentListFragment.class);
            return new ClassroomLiveComponentImpl.StudentListComponentImpl(fragment);
        }

        @Override
        public StudentListSubcomponent.StudentListSubcomponentBuilder setFragment(StudentListFragment fragment) {
            return fragment(fragment);
        }

        public ClassroomLiveComponentImpl.StudentListComponentBuilder fragment(StudentListFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9298);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.StudentListComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Owns its own student view-model provider, created per subcomponent instance from the outer
     * userApiProvider.
     */
    private final class StudentListComponentImpl implements StudentListSubcomponent {
        public static ChangeQuickRedirect redirect;
        /**
         * Set in initPresenter during construction. It is not wrapped in DoubleCheck.provider, so
         * each Lazy built in presenterLazy resolves it separately.
         */
        private javax.inject.Provider<StudentListViewModel> studentPresenterProvider;

        private StudentListComponentImpl(StudentListFragment instance) {
            initPresenter(instance);
        }

        private ViewModelFactory<StudentListViewModel> presenterLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9300);
            if (result.isSupported) {
                return (ViewModelFactory<StudentListViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(studentPresenterProvider));
        }

        /**
         * The fragment argument is not read. Only the outer userApiProvider is used to create the
         * provider.
         */
        private void initPresenter(StudentListFragment instance) {
            if (PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9301).isSupported) {
                return;
            }
            this.studentPresenterProvider = StudentViewModel_Factory.create(userApiProvider);
        }

        @Override
        public void inject(StudentListFragment studentListFragment) {
            if (PatchProxy.proxy(new Object[]{studentListFragment}, this, redirect, false, 9302).isSupported) {
                return;
            }
            injectStudentListMembers(studentListFragment);
        }

        /**
         * The student list fragment receives only its view-model factory.
         */
        private StudentListFragment injectStudentListMembers(StudentListFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9303);
            if (result.isSupported) {
                return (StudentListFragment) result.result;
            }
            StudentListFragmentMembersInjector.injectViewModelFactory(instance, presenterLazy());
            return instance;

        }
    }

    /**
     * Single-fragment builder for the teacher RTC subcomponent. build throws IllegalStateException
     * without a fragment.
     */
    private final class TeacherRtcComponentBuilder implements TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder {
        public static ChangeQuickRedirect redirect;
        private TeacherRtcFragment fragment;

        @Override
        public TeacherRtcSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9304);
            if (result.isSupported) {
                return (TeacherRtcSubcomponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, TeacherRtcFragment.class);
            return new ClassroomLiveComponentImpl.TeacherRtcComponentImpl(fragment);
        }

        @Override
        public TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder bindFragment(TeacherRtcFragment fragment) {
            return setFragment(fragment);
        }

        public ClassroomLiveComponentImpl.TeacherRtcComponentBuilder setFragment(TeacherRtcFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9305);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.TeacherRtcComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Stateless inner class over the outer, DoubleCheck-scoped teacherPresenterProvider.
     */
    private final class TeacherRtcComponentImpl implements TeacherRtcSubcomponent {
        public static ChangeQuickRedirect redirect;

        private TeacherRtcComponentImpl(TeacherRtcFragment instance) {
        }

        private ViewModelFactory<TeacherScreenShareViewModel> teacherPresenterLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9306);
            if (result.isSupported) {
                return (ViewModelFactory<TeacherScreenShareViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(teacherPresenterProvider));
        }

        /**
         * This subcomponent's interface names its injection method inject7. It delegates to
         * injectTeacherRtcMembers like the other inject methods.
         */
        @Override
        public void inject7(TeacherRtcFragment teacherRtcFragment) {
            if (PatchProxy.proxy(new Object[]{teacherRtcFragment}, this, redirect, false, 9307).isSupported) {
                return;
            }
            injectTeacherRtcMembers(teacherRtcFragment);
        }

        /**
         * Sets the factory for the shared teacher view model and then the outer scene.
         */
        private TeacherRtcFragment injectTeacherRtcMembers(TeacherRtcFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9308);
            if (result.isSupported) {
                return (TeacherRtcFragment) result.result;
            }
            TeacherRtcFragmentMembersInjector.injectViewModelFactory(instance, teacherPresenterLazy());
            TeacherRtcFragmentMembersInjector.injectScene(instance, scene);
            return instance;

        }
    }

    /**
     * Single-fragment builder for the teacher screen-share subcomponent.
     */
    private final class TeacherScreenShareComponentBuilder implements TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder {
        public static ChangeQuickRedirect redirect;
        private TeacherScreenShareFragment fragment;

        @Override
        public TeacherScreenShareSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9309);
            if (result.isSupported) {
                return (TeacherScreenShareSubcomponent) result.result;
            }
            Preconditions.checkBuilderRequirement(fragment, TeacherScreenShareFragment.class);
            return new ClassroomLiveComponentImpl.TeacherScreenShareComponentImpl(fragment);
        }

        @Override
        public TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder bindFragment(TeacherScreenShareFragment fragment) {
            return setFragment(fragment);
        }

        public ClassroomLiveComponentImpl.TeacherScreenShareComponentBuilder setFragment(TeacherScreenShareFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, redirect, false, 9310);
            if (result.isSupported) {
                return (ClassroomLiveComponentImpl.TeacherScreenShareComponentBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Stateless inner class. It resolves the same scoped TeacherScreenShareViewModel as the
     * teacher RTC subcomponent.
     */
    private final class TeacherScreenShareComponentImpl implements TeacherScreenShareSubcomponent {
        public static ChangeQuickRedirect redirect;

        private TeacherScreenShareComponentImpl(TeacherScreenShareFragment instance) {
        }

        private ViewModelFactory<TeacherScreenShareViewModel> teacherPresenterLazy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9311);
            if (result.isSupported) {
                return (ViewModelFactory<TeacherScreenShareViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(teacherPresenterProvider));
        }

        /**
         * Sets only the view-model factory. Unlike the RTC helper, it passes no scene.
         */
        private TeacherScreenShareFragment injectScreenShareMembers(TeacherScreenShareFragment instance) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, redirect, false, 9312);
            if (result.isSupported) {
                return (TeacherScreenShareFragment) result.result;
            }
            TeacherScreenShareFragmentMembersInjector.injectViewModelFactory(instance, teacherPresenterLazy());
            return instance;

        }

        /**
         * Delegates to injectScreenShareMembers after the patch guard.
         */
        @Override
        public void inject(TeacherScreenShareFragment teacherScreenShareFragment) {
            if (PatchProxy.proxy(new Object[]{teacherScreenShareFragment}, this, redirect, false, 9313).isSupported) {
                return;
            }
            injectScreenShareMembers(teacherScreenShareFragment);
        }
    }
}
