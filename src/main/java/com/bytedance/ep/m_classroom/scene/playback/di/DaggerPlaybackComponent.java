/*
 * Builds and holds the dependency graph for a classroom playback screen. PlaybackBuilder collects
 * six values and a parent PlaybackComponent; the constructor stores some of them in fields, and
 * initialize turns parent accessors into providers and view-model provider chains. The public
 * inject methods then fill fragments with those values, with fresh ViewModelFactory wrappers and
 * with objects read from the parent component at injection time. Nested builders create
 * per-fragment subcomponents that, as inner classes, read this instance's providers and fields, so
 * every fragment injected through one instance shares its scoped controllers. Most methods first
 * hand their call to PatchProxy.proxy and return that result instead of running their body when it
 * reports itself supported.
 */
package com.bytedance.ep.m_classroom.scene.playback.di;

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
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragment;
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragmentInjector;
import com.bytedance.ep.m_classroom.quiz.QuizFragment;
import com.bytedance.ep.m_classroom.quiz.QuizFragmentInjector2;
import com.bytedance.ep.m_classroom.quiz.model.QuizModelFactory;
import com.bytedance.ep.m_classroom.quiz.model.QuizViewModel;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragment;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragmentInjector;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleViewModel;
import com.bytedance.ep.m_classroom.sale.ClassroomSaleViewModelFactory;
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragmentInjector;
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragment;
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragmentInjector;
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackViewModel;
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackViewModelFactory;
import com.bytedance.ep.m_classroom.stimulate.fragment.PlaybackStimulateFragment;
import com.bytedance.ep.m_classroom.stimulate.fragment.PlaybackStimulateFragmentInjector;
import com.bytedance.ep.m_classroom.stimulate.fragment.StimulateFragmentInjector;
import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragment;
import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragmentMembersInjector;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragment;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragmentMembersInjector;
import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareViewModel;
import com.bytedance.ep.m_classroom.teacher.TeacherViewModel_Factory;
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcSubcomponent;
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareSubcomponent;
import com.bytedance.ep.m_classroom.vote.fragment.PlaybackVoteFragment;
import com.bytedance.ep.m_classroom.vote.fragment.PlaybackVoteFragmentMembersInjector;
import com.bytedance.ep.m_classroom.vote.fragment.VoteFragmentMembersInjector;
import com.bytedance.ep.m_classroom.vote.viewmodel.PlaybackVoteViewModel_Factory;
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatusViewModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.MicSeatController;
import com.edu.classroom.OnMicController;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.core.PlaybackComponent;
import com.edu.classroom.core.Scene;
import com.edu.classroom.courseware.api.CoursewareApi2;
import com.edu.classroom.im.api.ChatManager;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.page.api.PageDataProvider;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.quiz.api.QuizApi;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.tools.ballot.BallotController;
import com.edu.classroom.user.api.StudentListController;
import com.edu.classroom.vote.VoteManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

/**
 * Instances come only from builder().build(), because the constructor is private. Each instance
 * owns one set of scoped providers, so fragments that should share controllers must be injected
 * through the same instance.
 */
public final class DaggerPlaybackComponent implements PlaybackSceneComponent {
    /**
     * Each PatchProxy.proxy call made by this outer class's own methods passes this static field.
     * Every nested class declares its own field of the same name, which shadows this one inside
     * that class.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds a RoomVolumeController adapter. initialize casts it to ClassroomConfigProvider before
     * passing it to MicViewModelFactory. Like every provider field here, it stays null until
     * initialize assigns it.
     */
    private javax.inject.Provider<RoomVolumeController> configProvider;
    /**
     * Wrapped in DoubleCheck.provider, so the first get builds the CompeteMicController and every
     * later get returns that same object. Every factory that CompeteMicSubcomponent hands out for
     * this component therefore yields one shared controller.
     */
    private javax.inject.Provider<CompeteMicController> competeMicProvider;
    private javax.inject.Provider<LocalMediaController> coreProvider;
    private javax.inject.Provider<RtcStreamController> stateProvider;
    /**
     * Memoized with DoubleCheck.provider. TeacherScreenShareComponentImpl and
     * TeacherRtcComponentImpl both read it, so both teacher fragments of one component get the
     * same TeacherScreenShareViewModel.
     */
    private javax.inject.Provider<TeacherScreenShareViewModel> teacherProvider;
    private javax.inject.Provider<MicSeatController> roomInfoProvider;
    /**
     * Memoized with DoubleCheck.provider, so the CarouselController built on the first get is the
     * only one this component ever produces.
     */
    private javax.inject.Provider<CarouselController> carouselProvider;
    /**
     * No factory in initialize takes this field. Only ChatSubcomponent.initialize reads it, when a
     * chat subcomponent is constructed.
     */
    private javax.inject.Provider<ChatManager> imServiceProvider;
    private javax.inject.Provider<CoursewareApi2> coursewareApi;
    private javax.inject.Provider<CoursewareViewModel> coursewareProvider;
    private javax.inject.Provider<QuizApi> quizApi;
    private javax.inject.Provider<PageDataProvider> pageApi;
    private javax.inject.Provider<QuizViewModel> quizModelProvider;
    private javax.inject.Provider<BallotController> ballotToolProvider;
    private javax.inject.Provider<BallotViewModel> ballotProvider;
    private javax.inject.Provider<MessageDispatcher> messageProvider;
    private javax.inject.Provider<ClassroomSaleViewModel> saleProvider;
    private javax.inject.Provider<VoteManager> voteApi;
    private javax.inject.Provider<VoteStatusViewModel> voteProvider;
    private javax.inject.Provider<RoomService> roomProvider;
    private javax.inject.Provider<SyncVideoManager> playbackProvider;
    private javax.inject.Provider<ClassroomPlaybackViewModel> playbackViewModelProvider;
    /**
     * Wraps the fixed scene passed to the builder. Every get returns that same Scene, which
     * MicViewModelFactory receives among its inputs.
     */
    private javax.inject.Provider<Scene> sceneProvider;
    private javax.inject.Provider<OnMicController> coreApi;
    private javax.inject.Provider<EquipLinkController> classroomSceneApi;
    private javax.inject.Provider<PlaybackCallback> audioProvider;
    private javax.inject.Provider<StudentListController> userProvider;
    private javax.inject.Provider<RtcStateProvider> logProvider;
    /**
     * The parent graph. Many inject helpers call its accessors directly instead of going through a
     * provider field, so each injection reads whatever the accessor returns at that moment.
     */
    private final PlaybackComponent component;
    /**
     * Holds the builder's playbackToken value, not the classroomId argument; the constructor makes
     * this assignment. The vote, quiz, sale and mic-link fragments all receive this field as their
     * room id.
     */
    private final String classroomId;
    /**
     * The scene checked non-null by the builder. It is injected directly into the stimulate,
     * interactive, quiz, sale, teacher RTC, mic-link and chat fragments.
     */
    private final Scene scene;
    /**
     * Filled from the builder's lessonId, which setUserId sets. The stimulate and interactive
     * fragments receive it through their setClassType injectors.
     */
    private final String lessonId;
    /**
     * Holds the constructor's classroomId argument, which setSceneId sets on the builder. The
     * mic-link and chat fragments receive it as their lesson id.
     */
    private final String userId;

    /**
     * Creates the providers in dependency order: each adapter field is assigned before any factory
     * create call that takes it. A Java argument is the field's value at the time of the call, so
     * moving an assignment after its use would hand that factory null. For example, the scene,
     * on-mic, room, equip-link, playback-callback, student-list, RTC-state and room-volume
     * providers are all set before the MicViewModelFactory call.
     */
    private void initialize(PlaybackComponent component, String courseId, String classroomId, String lessonId, String stageId, Scene scene, String playbackToken) {
        // When the proxy reports supported, the method returns here and every provider field stays
        // null for the rest of this component's life.
        if (PatchProxy.proxy(new Object[]{component, courseId, classroomId, lessonId, stageId, scene, playbackToken}, this, quickRedirect, false, 9535).isSupported) {
            return;
        }
        // The adapter asks the parent for the courseware API on each get. The factory built on the
        // next line receives the adapter as its source.
        this.coursewareApi = new DaggerPlaybackComponent.CoursewareProvider(component);
        this.coursewareProvider = CoursewareViewModelFactory.create(this.coursewareApi);
        this.quizApi = new DaggerPlaybackComponent.QuizProvider(component);
        this.pageApi = new DaggerPlaybackComponent.PageProvider(component);
        // The cast to the concrete PageProvider is sound only because pageApi was just assigned a
        // new PageProvider. The typed local, not the field, is what QuizModelFactory receives.
        DaggerPlaybackComponent.PageProvider page = (DaggerPlaybackComponent.PageProvider) pageApi;
        this.quizModelProvider = QuizModelFactory.create(quizApi, page);
        // The ballot tool adapter must exist before BallotViewModelFactory.create reads it on the
        // next line.
        this.ballotToolProvider = new DaggerPlaybackComponent.BallotToolProvider(component);
        this.ballotProvider = BallotViewModelFactory.create(ballotToolProvider);
        // The message dispatcher adapter feeds the sale view-model factory created right after it.
        this.messageProvider = new DaggerPlaybackComponent.MessageProvider(component);
        this.saleProvider = ClassroomSaleViewModelFactory.create(messageProvider);
        this.voteApi = new DaggerPlaybackComponent.VoteProvider(component);
        this.voteProvider = PlaybackVoteViewModel_Factory.create(voteApi);
        // roomProvider is shared by three factories: the playback view model, the mic controller
        // and the teacher view model. It is assigned early so all three receive the same non-null
        // adapter.
        this.roomProvider = new DaggerPlaybackComponent.RoomProvider(component);
        this.playbackProvider = new DaggerPlaybackComponent.PlaybackProvider(component);
        // As with the page adapter, the cast holds because playbackProvider was assigned a
        // PlaybackProvider on the previous step. ClassroomPlaybackViewModelFactory receives the
        // typed local.
        DaggerPlaybackComponent.PlaybackProvider playback = (DaggerPlaybackComponent.PlaybackProvider) playbackProvider;
        this.playbackViewModelProvider = ClassroomPlaybackViewModelFactory.create(roomProvider, playback);
        // scene cannot be null here, because PlaybackBuilder.build refuses to construct the
        // component without it.
        this.sceneProvider = InstanceFactory.create(scene);
        this.coreApi = new DaggerPlaybackComponent.ClassroomCoreProvider(component);
        this.classroomSceneApi = new DaggerPlaybackComponent.ClassroomSceneProvider(component);
        this.audioProvider = new DaggerPlaybackComponent.ClassroomAudioProvider(component);
        this.userProvider = new DaggerPlaybackComponent.UserInfoProvider(component);
        this.logProvider = new DaggerPlaybackComponent.ClassroomLogProvider(component);
        this.configProvider = new DaggerPlaybackComponent.ClassroomConfigProvider(component);
        // Casts to the concrete adapter class just assigned. MicViewModelFactory takes this typed
        // local instead of the field.
        DaggerPlaybackComponent.ClassroomConfigProvider config = (DaggerPlaybackComponent.ClassroomConfigProvider) configProvider;
        // DoubleCheck.provider memoizes the factory's result. Eight inputs are read here, so every
        // one of them must already be assigned above this step.
        this.competeMicProvider = DoubleCheck.provider(MicViewModelFactory.create(sceneProvider, coreApi, roomProvider, classroomSceneApi, audioProvider, userProvider, logProvider, config));
        // The local-media and RTC-stream adapters exist only to feed TeacherViewModel_Factory on
        // the step that follows them.
        this.coreProvider = new DaggerPlaybackComponent.ClassroomSettingsProvider(component);
        this.stateProvider = new DaggerPlaybackComponent.ClassroomStateProvider(component);
        // roomProvider and logProvider, created earlier, are reused here, so the teacher view
        // model reads the same parent accessors as the mic controller.
        this.teacherProvider = DoubleCheck.provider(TeacherViewModel_Factory.create(roomProvider, coreProvider, logProvider, stateProvider));
        // The mic-seat adapter must precede the carousel factory that consumes it.
        this.roomInfoProvider = new DaggerPlaybackComponent.ClassroomInfoProvider(component);
        // The carousel factory reuses the playback-callback, RTC-state and student-list adapters
        // that the mic controller also receives. DoubleCheck keeps one CarouselController per
        // component.
        this.carouselProvider = DoubleCheck.provider(CarouselViewModelFactory.create(roomInfoProvider, audioProvider, logProvider, userProvider));
        // Assigned last because no factory in this method uses it. Chat subcomponents can only be
        // created after construction finishes, so they always see this assignment unless the proxy
        // short-circuited the method.
        this.imServiceProvider = new DaggerPlaybackComponent.ImServiceProvider(component);
    }

    /**
     * The helper returns the same fragment it receives, filled in place, so the returned value is
     * dropped here.
     */
    @Override
    public void inject(PlaybackVoteFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9508).isSupported) {
            return;
        }
        injectPlaybackVote(fragment);
    }

    @Override
    public void inject(ClassroomPlaybackFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9517).isSupported) {
            return;
        }
        injectClassroomPlayback(fragment);
    }

    /**
     * Trace: if the builder got setRoomId("r1"), playbackToken is "r1", the constructor copies it
     * into classroomId, and injectRoomId receives "r1". The vote factory is created fresh on each
     * call.
     */
    private PlaybackVoteFragment injectPlaybackVote(PlaybackVoteFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9536);
        if (result.isSupported) {
            return (PlaybackVoteFragment) result.result;
        }
        VoteFragmentMembersInjector.injectRoomId(fragment, classroomId);
        PlaybackVoteFragmentMembersInjector.injectViewModelFactoryLive(fragment, voteProvider());
        return fragment;
    }

    /**
     * The scene and class type are set first, from fields that cannot fail. The two parent lookups
     * follow; checkNotNullFromComponent throws NullPointerException if an accessor returns null,
     * leaving the fragment with its scene and class type set but no manager or controller.
     */
    private PlaybackStimulateFragment injectPlaybackStimulate(PlaybackStimulateFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9532);
        if (result.isSupported) {
            return (PlaybackStimulateFragment) result.result;
        }
        StimulateFragmentInjector.setScene(fragment, scene);
        // lessonId is the value given to the builder's setUserId. Passing "L7" there results in
        // setClassType(fragment, "L7").
        StimulateFragmentInjector.setClassType(fragment, lessonId);
        StimulateFragmentInjector.setStimulateManager(fragment, Preconditions.checkNotNullFromComponent(component.stimulateApi()));
        PlaybackStimulateFragmentInjector.setPlaybackController(fragment, Preconditions.checkNotNullFromComponent(component.playbackApi()));
        return fragment;
    }

    /**
     * Shares its name with the field, but this method builds a new ViewModelFactory on each call.
     * DoubleCheck.lazy asks the underlying provider at most once, so each factory yields at most
     * one view model from it, while separate calls get separate factories.
     */
    private ViewModelFactory<CoursewareViewModel> coursewareProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9522);
        if (result.isSupported) {
            return (ViewModelFactory<CoursewareViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(coursewareProvider));
    }

    /**
     * Same wrapping as coursewareProvider(), over the quiz provider, whose inputs are the quiz API
     * and page data adapters. Only injectQuiz calls it.
     */
    private ViewModelFactory<QuizViewModel> quizModelProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9526);
        if (result.isSupported) {
            return (ViewModelFactory<QuizViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(quizModelProvider));
    }

    /**
     * Wraps the ballot view-model provider in a new lazy-backed factory per call. Only
     * injectBallot uses it.
     */
    private ViewModelFactory<BallotViewModel> ballotProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9512);
        if (result.isSupported) {
            return (ViewModelFactory<BallotViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(ballotProvider));
    }

    /**
     * Gives each ClassroomSaleFragment injection its own factory over the sale provider built from
     * the message dispatcher adapter.
     */
    private ViewModelFactory<ClassroomSaleViewModel> saleProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9525);
        if (result.isSupported) {
            return (ViewModelFactory<ClassroomSaleViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(saleProvider));
    }

    /**
     * Builds the vote factory used by injectPlaybackVote. Its provider was created from the vote
     * manager adapter.
     */
    private ViewModelFactory<VoteStatusViewModel> voteProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9533);
        if (result.isSupported) {
            return (ViewModelFactory<VoteStatusViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(voteProvider));
    }

    /**
     * Feeds ClassroomPlaybackFragment. The underlying provider combines the room and playback
     * adapters.
     */
    private ViewModelFactory<ClassroomPlaybackViewModel> playbackViewModelProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9518);
        if (result.isSupported) {
            return (ViewModelFactory<ClassroomPlaybackViewModel>) result.result;
        }
        return new ViewModelFactory<>(DoubleCheck.lazy(playbackViewModelProvider));
    }

    /**
     * Returns an empty builder each time. The caller must supply the fragment before build, or
     * build throws.
     */
    @Override
    public AppearOnScreenComponent.AppearOnScreenBuilder getAppearOnScreenBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9530);
        if (result.isSupported) {
            return (AppearOnScreenComponent.AppearOnScreenBuilder) result.result;
        }
        return new DaggerPlaybackComponent.AppearOnScreenBuilder();
    }

    /**
     * A fresh CarouselBuilder per call. It is a non-static inner class, so the subcomponent it
     * builds reads this instance's carouselProvider and component.
     */
    @Override
    public CarouselSubcomponent.Builder getCarouselBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9521);
        if (result.isSupported) {
            return (CarouselSubcomponent.Builder) result.result;
        }
        return new DaggerPlaybackComponent.CarouselBuilder();
    }

    /**
     * A new ChatBuilder per call. Each chat subcomponent it builds creates its own chat view-model
     * provider over this component's imServiceProvider.
     */
    @Override
    public ClassroomChatComponent.ClassroomChatComponentBuilder getClassroomChatBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9519);
        if (result.isSupported) {
            return (ClassroomChatComponent.ClassroomChatComponentBuilder) result.result;
        }
        return new DaggerPlaybackComponent.ChatBuilder();
    }

    /**
     * The subcomponent built from this returns factories backed by the memoized
     * competeMicProvider, so separate builds still share one controller.
     */
    @Override
    public MicLinkComponent.MicLinkComponentBuilder getCompeteMicBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9507);
        if (result.isSupported) {
            return (MicLinkComponent.MicLinkComponentBuilder) result.result;
        }
        return new DaggerPlaybackComponent.CompeteMicBuilder();
    }

    /**
     * Builds a subcomponent that, like the screen-share one, reads the shared teacherProvider of
     * this instance.
     */
    @Override
    public TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder getTeacherRtcBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9513);
        if (result.isSupported) {
            return (TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder) result.result;
        }
        return new DaggerPlaybackComponent.TeacherRtcBuilder();
    }

    /**
     * Gives the screen-share fragment a subcomponent over the same teacherProvider that the RTC
     * subcomponent uses.
     */
    @Override
    public TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder getTeacherScreenShareBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9527);
        if (result.isSupported) {
            return (TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder) result.result;
        }
        return new DaggerPlaybackComponent.TeacherScreenShareBuilder();
    }

    /**
     * Static entry point, so the proxy call passes null where the other methods pass this.
     */
    public static PlaybackSceneComponent.Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 9538);
        if (result.isSupported) {
            return (PlaybackSceneComponent.Builder) result.result;
        }
        return new DaggerPlaybackComponent.PlaybackBuilder();
    }

    /**
     * Only the view-model factory is injected. There is no parent lookup here that could throw.
     */
    private BallotFragment injectBallot(BallotFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9537);
        if (result.isSupported) {
            return (BallotFragment) result.result;
        }
        BallotFragmentMembersInjector.injectViewModelFactory(fragment, ballotProvider());
        return fragment;
    }

    /**
     * Public entry for BallotFragment; the helper's returned fragment is not needed because the
     * fragment is filled in place.
     */
    @Override
    public void inject(BallotFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9528).isSupported) {
            return;
        }
        injectBallot(fragment);
    }

    /**
     * The base-class injector calls run before the subclass one. If the student list lookup throws
     * NullPointerException, the fragment keeps its factory but gets no board manager.
     */
    private CoursewareFragment injectCourseware(CoursewareFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9529);
        if (result.isSupported) {
            return (CoursewareFragment) result.result;
        }
        BaseCoursewareFragmentInjector.setViewModelFactory(fragment, coursewareProvider());
        BaseCoursewareFragmentInjector.setUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(component.studentListController()));
        CoursewareFragmentInjector.setBoardManager(fragment, Preconditions.checkNotNullFromComponent(component.boardListener()));
        return fragment;
    }

    /**
     * Delegates so that the helper's own proxy check still applies inside this one.
     */
    @Override
    public void inject(CoursewareFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9510).isSupported) {
            return;
        }
        injectCourseware(fragment);
    }

    /**
     * Uses only the stored scene and lessonId fields and no parent accessor, so this injection
     * cannot fail on a null from the component.
     */
    private InteractiveFragment injectInteractive(InteractiveFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9516);
        if (result.isSupported) {
            return (InteractiveFragment) result.result;
        }
        InteractiveFragmentInjector2.setScene(fragment, scene);
        InteractiveFragmentInjector2.setClassType(fragment, lessonId);
        return fragment;
    }

    /**
     * Reads playbackApi straight from the parent here, while the view model's provider reads the
     * same accessor through PlaybackProvider. Both end at component.playbackApi(). The four parent
     * lookups are checked one by one, so a null part way through leaves the earlier setters
     * applied.
     */
    private ClassroomPlaybackFragment injectClassroomPlayback(ClassroomPlaybackFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9509);
        if (result.isSupported) {
            return (ClassroomPlaybackFragment) result.result;
        }
        // Base-class members are set before the playback-specific ones.
        BaseClassroomFragmentInjector.setCoursewareManager(fragment, Preconditions.checkNotNullFromComponent(component.coursewareApi()));
        BaseClassroomFragmentInjector.setGroupManager(fragment, Preconditions.checkNotNullFromComponent(component.groupManager()));
        ClassroomPlaybackFragmentInjector.setVmFactory(fragment, playbackViewModelProvider());
        ClassroomPlaybackFragmentInjector.setBuzzerManager(fragment, Preconditions.checkNotNullFromComponent(component.buzzerManager()));
        ClassroomPlaybackFragmentInjector.setPlaybackController(fragment, Preconditions.checkNotNullFromComponent(component.playbackApi()));
        return fragment;
    }

    /**
     * Public entry for InteractiveFragment; only the scene and class type are filled.
     */
    @Override
    public void inject(InteractiveFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9515).isSupported) {
            return;
        }
        injectInteractive(fragment);
    }

    /**
     * Both values come from the parent at call time. A null playback API throws before the room
     * manager is set.
     */
    private PlaybackMaskFragment injectPlaybackMask(PlaybackMaskFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9514);
        if (result.isSupported) {
            return (PlaybackMaskFragment) result.result;
        }
        PlaybackMaskFragmentInjector.setPlaybackController(fragment, Preconditions.checkNotNullFromComponent(component.playbackApi()));
        PlaybackMaskFragmentInjector.setRoomManager(fragment, Preconditions.checkNotNullFromComponent(component.roomService()));
        return fragment;
    }

    /**
     * Public entry for PlaybackMaskFragment; the helper fills it in place.
     */
    @Override
    public void inject(PlaybackMaskFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9534).isSupported) {
            return;
        }
        injectPlaybackMask(fragment);
    }

    /**
     * The room id is the classroomId field, so it carries the builder's playbackToken value. The
     * quiz factory is new per injection.
     */
    private QuizFragment injectQuiz(QuizFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9520);
        if (result.isSupported) {
            return (QuizFragment) result.result;
        }
        QuizFragmentInjector2.setRoomId(fragment, classroomId);
        QuizFragmentInjector2.setScene(fragment, scene);
        QuizFragmentInjector2.setViewModelFactory(fragment, quizModelProvider());
        return fragment;
    }

    /**
     * Public entry for QuizFragment, delegating to the helper that sets its room id, scene and
     * factory.
     */
    @Override
    public void inject(QuizFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9523).isSupported) {
            return;
        }
        injectQuiz(fragment);
    }

    /**
     * Mirrors injectQuiz: the room id is the playbackToken value, followed by the scene and a
     * fresh sale factory.
     */
    private ClassroomSaleFragment injectClassroomSale(ClassroomSaleFragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9524);
        if (result.isSupported) {
            return (ClassroomSaleFragment) result.result;
        }
        ClassroomSaleFragmentInjector.setRoomId(fragment, classroomId);
        ClassroomSaleFragmentInjector.setScene(fragment, scene);
        ClassroomSaleFragmentInjector.setViewModelFactory(fragment, saleProvider());
        return fragment;
    }

    /**
     * Public entry for ClassroomSaleFragment.
     */
    @Override
    public void inject(ClassroomSaleFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9511).isSupported) {
            return;
        }
        injectClassroomSale(fragment);
    }

    /**
     * Public entry for PlaybackStimulateFragment, which also receives two parent lookups that may
     * throw.
     */
    @Override
    public void inject(PlaybackStimulateFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9531).isSupported) {
            return;
        }
        injectPlaybackStimulate(fragment);
    }

    /**
     * Stores the arguments under different field names: classroomId takes playbackToken, and
     * userId takes classroomId. Trace: a builder given setSceneId("S") and setRoomId("R") produces
     * classroomId "R" and userId "S". initialize then receives the original arguments, not the
     * fields.
     */
    private DaggerPlaybackComponent(PlaybackComponent component, String courseId, String classroomId, String lessonId, String stageId, Scene scene, String playbackToken) {
        this.component = component;
        this.classroomId = playbackToken;
        this.scene = scene;
        this.lessonId = lessonId;
        this.userId = classroomId;
        initialize(component, courseId, classroomId, lessonId, stageId, scene, playbackToken);
    }

    /**
     * A per-fragment subcomponent that holds no state of its own. As an inner class it reads the
     * enclosing component's carouselProvider and component.
     */
    private final class CarouselComponentImpl implements CarouselSubcomponent {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Each call wraps the memoized carouselProvider in a new factory. Every factory ends at
         * the same CarouselController.
         */
        private ViewModelFactory<CarouselController> getCarouselProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9466);
            if (result.isSupported) {
                return (ViewModelFactory<CarouselController>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(carouselProvider));
        }

        @Override
        public void inject(CarouselFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9467).isSupported) {
                return;
            }
            injectCarousel(fragment);
        }

        /**
         * The user info manager is injected before the factory. If studentListController() returns
         * null, the NullPointerException stops injection before the factory is set.
         */
        private CarouselFragment injectCarousel(CarouselFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9465);
            if (result.isSupported) {
                return (CarouselFragment) result.result;
            }
            CarouselFragmentMembersInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(component.studentListController()));
            CarouselFragmentMembersInjector.injectViewModelFactory(fragment, getCarouselProvider());
            return fragment;
        }

        /**
         * The fragment is received only so the builder's non-null check has something to pass;
         * this constructor does not store it.
         */
        private CarouselComponentImpl(CarouselFragment fragment) {
        }
    }

    /**
     * Holds the fragment until build. Repeated setFragment calls keep only the last value.
     */
    private final class CarouselBuilder implements CarouselSubcomponent.Builder {
        public static ChangeQuickRedirect quickRedirect;
        private CarouselFragment fragment;

        @Override
        public CarouselSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9464);
            if (result.isSupported) {
                return (CarouselSubcomponent) result.result;
            }
            // Throws IllegalStateException when no fragment was ever set through bindFragment or
            // setFragment.
            Preconditions.checkBuilderRequirement(fragment, CarouselFragment.class);
            return new DaggerPlaybackComponent.CarouselComponentImpl(fragment);
        }

        /**
         * The interface method has no proxy check of its own; the delegate's check covers it.
         */
        @Override
        public CarouselSubcomponent.Builder bindFragment(CarouselFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException for a null fragment, so a null
         * value never reaches the field. Returning this allows chained calls.
         */
        public CarouselBuilder setFragment(CarouselFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9463);
            if (result.isSupported) {
                return (CarouselBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Injects the screen-share fragment from the enclosing component's teacherProvider. The same
     * provider backs TeacherRtcComponentImpl.
     */
    private final class TeacherScreenShareComponentImpl implements TeacherScreenShareSubcomponent {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * A new factory per call over the memoized teacher provider, so each one yields the
         * component's single view model.
         */
        private ViewModelFactory<TeacherScreenShareViewModel> getTeacherProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9486);
            if (result.isSupported) {
                return (ViewModelFactory<TeacherScreenShareViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(teacherProvider));
        }

        /**
         * Only the factory is injected; there is no parent lookup that could throw here.
         */
        private TeacherScreenShareFragment injectTeacherScreenShare(TeacherScreenShareFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9487);
            if (result.isSupported) {
                return (TeacherScreenShareFragment) result.result;
            }
            TeacherScreenShareFragmentMembersInjector.injectViewModelFactory(fragment, getTeacherProvider());
            return fragment;
        }

        /**
         * Public entry for TeacherScreenShareFragment.
         */
        @Override
        public void inject(TeacherScreenShareFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9488).isSupported) {
                return;
            }
            injectTeacherScreenShare(fragment);
        }

        /**
         * The fragment argument is not kept. Injection receives its target through inject.
         */
        private TeacherScreenShareComponentImpl(TeacherScreenShareFragment fragment) {
        }
    }

    /**
     * Collects the screen-share fragment for build. Like the other builders, it rejects null on
     * set and throws at build if nothing was set.
     */
    private final class TeacherScreenShareBuilder implements TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder {
        public static ChangeQuickRedirect quickRedirect;
        private TeacherScreenShareFragment fragment;

        @Override
        public TeacherScreenShareSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9485);
            if (result.isSupported) {
                return (TeacherScreenShareSubcomponent) result.result;
            }
            // Throws IllegalStateException if the fragment was never supplied.
            Preconditions.checkBuilderRequirement(fragment, TeacherScreenShareFragment.class);
            return new DaggerPlaybackComponent.TeacherScreenShareComponentImpl(fragment);
        }

        @Override
        public TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder bindFragment(TeacherScreenShareFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * A null fragment fails here with NullPointerException instead of reaching build.
         */
        public TeacherScreenShareBuilder setFragment(TeacherScreenShareFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9484);
            if (result.isSupported) {
                return (TeacherScreenShareBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Draws from the same teacherProvider as the screen-share subcomponent. An RTC fragment and a
     * screen-share fragment injected from one component therefore share one
     * TeacherScreenShareViewModel.
     */
    private final class TeacherRtcComponentImpl implements TeacherRtcSubcomponent {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Duplicates the screen-share getter. Both produce factories over the one memoized
         * provider.
         */
        private ViewModelFactory<TeacherScreenShareViewModel> getTeacherProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9481);
            if (result.isSupported) {
                return (ViewModelFactory<TeacherScreenShareViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(teacherProvider));
        }

        /**
         * This is the interface's injection method under its declared name inject7. It delegates
         * so that the helper's proxy check runs.
         */
        @Override
        public void inject7(TeacherRtcFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9482).isSupported) {
                return;
            }
            injectTeacherRtc(fragment);
        }

        /**
         * The factory is set first, then the scene from the enclosing component's field. Neither
         * step consults the parent, so neither can throw on a null accessor result.
         */
        private TeacherRtcFragment injectTeacherRtc(TeacherRtcFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9483);
            if (result.isSupported) {
                return (TeacherRtcFragment) result.result;
            }
            TeacherRtcFragmentMembersInjector.injectViewModelFactory(fragment, getTeacherProvider());
            TeacherRtcFragmentMembersInjector.injectScene(fragment, scene);
            return fragment;
        }

        /**
         * Accepts the fragment only so construction goes through the builder's check; nothing is
         * stored.
         */
        private TeacherRtcComponentImpl(TeacherRtcFragment fragment) {
        }
    }

    /**
     * Requires a TeacherRtcFragment before build and yields a subcomponent bound to this outer
     * instance.
     */
    private final class TeacherRtcBuilder implements TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder {
        public static ChangeQuickRedirect quickRedirect;
        private TeacherRtcFragment fragment;

        @Override
        public TeacherRtcSubcomponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9479);
            if (result.isSupported) {
                return (TeacherRtcSubcomponent) result.result;
            }
            // Throws IllegalStateException for a missing fragment.
            Preconditions.checkBuilderRequirement(fragment, TeacherRtcFragment.class);
            return new DaggerPlaybackComponent.TeacherRtcComponentImpl(fragment);
        }

        @Override
        public TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder bindFragment(TeacherRtcFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * Rejects null immediately with NullPointerException and returns this for chaining.
         */
        public TeacherRtcBuilder setFragment(TeacherRtcFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9480);
            if (result.isSupported) {
                return (TeacherRtcBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Serves MicLinkFragment from the memoized competeMicProvider and the enclosing component's id
     * fields.
     */
    private final class CompeteMicSubcomponent implements MicLinkComponent {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * A new factory per call; DoubleCheck keeps the controller behind it shared across all of
         * them.
         */
        private ViewModelFactory<CompeteMicController> getCompeteMicProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9477);
            if (result.isSupported) {
                return (ViewModelFactory<CompeteMicController>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(competeMicProvider));
        }

        /**
         * Public entry for MicLinkFragment.
         */
        @Override
        public void inject(MicLinkFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9478).isSupported) {
                return;
            }
            injectMicLink(fragment);
        }

        /**
         * Trace: with setRoomId("R") and setSceneId("S") on the builder, the fragment gets room id
         * "R" from classroomId and lesson id "S" from userId. The scene and factory follow.
         */
        private MicLinkFragment injectMicLink(MicLinkFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9476);
            if (result.isSupported) {
                return (MicLinkFragment) result.result;
            }
            MicLinkFragmentMembersInjector.injectRoomId(fragment, classroomId);
            MicLinkFragmentMembersInjector.injectLessonId(fragment, userId);
            MicLinkFragmentMembersInjector.injectScene(fragment, scene);
            MicLinkFragmentMembersInjector.injectViewModelFactory(fragment, getCompeteMicProvider());
            return fragment;
        }

        /**
         * The fragment parameter goes unused in the body; the builder has already checked it.
         */
        private CompeteMicSubcomponent(MicLinkFragment fragment) {
        }
    }

    /**
     * Gathers the MicLinkFragment needed by build.
     */
    private final class CompeteMicBuilder implements MicLinkComponent.MicLinkComponentBuilder {
        public static ChangeQuickRedirect quickRedirect;
        private MicLinkFragment fragment;

        @Override
        public MicLinkComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9475);
            if (result.isSupported) {
                return (MicLinkComponent) result.result;
            }
            // Throws IllegalStateException if bindFragment or setFragment was never called.
            Preconditions.checkBuilderRequirement(fragment, MicLinkFragment.class);
            return new DaggerPlaybackComponent.CompeteMicSubcomponent(fragment);
        }

        @Override
        public MicLinkComponent.MicLinkComponentBuilder bindFragment(MicLinkFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * A null fragment throws NullPointerException; a later call replaces an earlier one.
         */
        public CompeteMicBuilder setFragment(MicLinkFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9474);
            if (result.isSupported) {
                return (CompeteMicBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Unlike the other subcomponents, this one keeps a provider of its own, created in its
     * constructor. Two chat subcomponents therefore hold separate chat view-model providers over
     * the same outer imServiceProvider.
     */
    private final class ChatSubcomponent implements ClassroomChatComponent {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Assigned once by initialize during construction and read by getChatViewModel.
         */
        private javax.inject.Provider<ClassroomChatViewModel> chatViewModelProvider;

        /**
         * A new factory per call over this subcomponent's provider. The Lazy asks that provider at
         * most once per factory.
         */
        private ViewModelFactory<ClassroomChatViewModel> getChatViewModel() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9471);
            if (result.isSupported) {
                return (ViewModelFactory<ClassroomChatViewModel>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(chatViewModelProvider));
        }

        /**
         * Runs from the constructor, so the provider exists before any inject call. It reads the
         * enclosing component's imServiceProvider, which is null only if the outer initialize was
         * short-circuited.
         */
        private void initialize(ClassroomChatFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9473).isSupported) {
                return;
            }
            // Builds the chat view-model provider from the enclosing component's chat manager
            // adapter.
            this.chatViewModelProvider = ClassroomChatViewModelFactory.create(imServiceProvider);
        }

        /**
         * The lesson id comes from the userId field, which holds the builder's setSceneId value.
         * No parent lookup happens here.
         */
        private ClassroomChatFragment injectChatFragment(ClassroomChatFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9472);
            if (result.isSupported) {
                return (ClassroomChatFragment) result.result;
            }
            ClassroomChatFragmentMembersInjector.injectLessonId(fragment, userId);
            ClassroomChatFragmentMembersInjector.injectScene(fragment, scene);
            ClassroomChatFragmentMembersInjector.injectViewModelFactory(fragment, getChatViewModel());
            return fragment;
        }

        /**
         * Public entry for ClassroomChatFragment.
         */
        @Override
        public void inject(ClassroomChatFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9470).isSupported) {
                return;
            }
            injectChatFragment(fragment);
        }

        /**
         * The only subcomponent constructor with a body. Dropping this call would leave
         * chatViewModelProvider null when the factory is requested.
         */
        private ChatSubcomponent(ClassroomChatFragment fragment) {
            initialize(fragment);
        }
    }

    /**
     * Holds the chat fragment until build, with the same set and build checks as the other
     * builders.
     */
    private final class ChatBuilder implements ClassroomChatComponent.ClassroomChatComponentBuilder {
        public static ChangeQuickRedirect quickRedirect;
        private ClassroomChatFragment fragment;

        @Override
        public ClassroomChatComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9469);
            if (result.isSupported) {
                return (ClassroomChatComponent) result.result;
            }
            // Throws IllegalStateException when no fragment was set.
            Preconditions.checkBuilderRequirement(fragment, ClassroomChatFragment.class);
            return new DaggerPlaybackComponent.ChatSubcomponent(fragment);
        }

        /**
         * Has no proxy check of its own; setFragment's check applies.
         */
        public ClassroomChatComponent.ClassroomChatComponentBuilder bindFragment(ClassroomChatFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * NullPointerException on null; returns this so calls can chain.
         */
        public ChatBuilder setFragment(ClassroomChatFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9468);
            if (result.isSupported) {
                return (ChatBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Shares the parent's carouselProvider with CarouselComponentImpl and takes the student list
     * controller from the parent component.
     */
    private final class AppearOnScreenSubcomponent implements AppearOnScreenComponent {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Each call yields a new factory. All of them resolve to the component's single
         * CarouselController.
         */
        private ViewModelFactory<CarouselController> getCarouselProvider() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9454);
            if (result.isSupported) {
                return (ViewModelFactory<CarouselController>) result.result;
            }
            return new ViewModelFactory<>(DoubleCheck.lazy(carouselProvider));
        }

        /**
         * Public entry for AppearOnScreenFragment.
         */
        @Override
        public void inject(AppearOnScreenFragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9452).isSupported) {
                return;
            }
            injectAppearOnScreen(fragment);
        }

        /**
         * The factory is set before the user info manager, the reverse of injectCarousel. A null
         * studentListController() here leaves the fragment with its factory set but no user info
         * manager.
         */
        private AppearOnScreenFragment injectAppearOnScreen(AppearOnScreenFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9453);
            if (result.isSupported) {
                return (AppearOnScreenFragment) result.result;
            }
            AppearOnScreenFragmentMembersInjector.injectViewModelFactory(fragment, getCarouselProvider());
            AppearOnScreenFragmentMembersInjector.injectUserInfoManager(fragment, Preconditions.checkNotNullFromComponent(component.studentListController()));
            return fragment;
        }

        /**
         * The fragment is not stored; it only had to pass the builder's check.
         */
        private AppearOnScreenSubcomponent(AppearOnScreenFragment fragment) {
        }
    }

    /**
     * Its interface setter is named fragment rather than bindFragment; otherwise it behaves like
     * the other subcomponent builders.
     */
    private final class AppearOnScreenBuilder implements AppearOnScreenComponent.AppearOnScreenBuilder {
        public static ChangeQuickRedirect quickRedirect;
        private AppearOnScreenFragment fragment;

        @Override
        public AppearOnScreenComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9451);
            if (result.isSupported) {
                return (AppearOnScreenComponent) result.result;
            }
            // Throws IllegalStateException if fragment or setFragment was never called.
            Preconditions.checkBuilderRequirement(fragment, AppearOnScreenFragment.class);
            return new DaggerPlaybackComponent.AppearOnScreenSubcomponent(fragment);
        }

        /**
         * Delegates to setFragment, whose proxy check and null check apply.
         */
        @Override
        public AppearOnScreenComponent.AppearOnScreenBuilder fragment(AppearOnScreenFragment fragment) {
            return setFragment(fragment);
        }

        /**
         * Rejects null with NullPointerException and keeps only the latest fragment.
         */
        public AppearOnScreenBuilder setFragment(AppearOnScreenFragment fragment) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 9450);
            if (result.isSupported) {
                return (AppearOnScreenBuilder) result.result;
            }
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Static, so it needs no outer instance. It collects seven values, and the interface setters
     * store them under different names, as the setter mappings below show.
     */
    private static final class PlaybackBuilder implements PlaybackSceneComponent.Builder {
        public static ChangeQuickRedirect quickRedirect;
        private String courseId;
        private String classroomId;
        private String lessonId;
        private String stageId;
        private Scene scene;
        private String playbackToken;
        private PlaybackComponent component;

        /**
         * Every value is required. The checks run from courseId to component, and the first one
         * still null throws IllegalStateException, so a builder missing both courseId and scene
         * reports courseId.
         */
        @Override
        public PlaybackSceneComponent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9462);
            if (result.isSupported) {
                return (PlaybackSceneComponent) result.result;
            }
            Preconditions.checkBuilderRequirement(courseId, String.class);
            Preconditions.checkBuilderRequirement(classroomId, String.class);
            Preconditions.checkBuilderRequirement(lessonId, String.class);
            Preconditions.checkBuilderRequirement(stageId, String.class);
            Preconditions.checkBuilderRequirement(scene, Scene.class);
            Preconditions.checkBuilderRequirement(playbackToken, String.class);
            Preconditions.checkBuilderRequirement(component, PlaybackComponent.class);
            // The arguments follow the constructor's parameter order. The constructor then moves
            // playbackToken into its classroomId field and classroomId into userId.
            return new DaggerPlaybackComponent(component, courseId, classroomId, lessonId, stageId, scene, playbackToken);
        }

        /**
         * Goes through setScene2, which carries the proxy check and the null check.
         */
        @Override
        public PlaybackSceneComponent.Builder setScene(Scene scene) {
            return setScene2(scene);
        }

        /**
         * Stores the value as classroomId. It ends up in the component's userId field and reaches
         * the mic-link and chat fragments as their lesson id.
         */
        @Override
        public PlaybackSceneComponent.Builder setSceneId(String s) {
            return setClassroomId(s);
        }

        /**
         * Stores the value as lessonId. The stimulate and interactive fragments receive it as
         * their class type.
         */
        @Override
        public PlaybackSceneComponent.Builder setUserId(String s) {
            return setLessonId(s);
        }

        /**
         * Stores the value as stageId, which build requires to be set.
         */
        @Override
        public PlaybackSceneComponent.Builder setToken(String s) {
            return setStageId(s);
        }

        /**
         * Stores the value as playbackToken, which the constructor copies into the classroomId
         * field used as the room id by the vote, quiz, sale and mic-link fragments.
         */
        @Override
        public PlaybackSceneComponent.Builder setRoomId(String s) {
            return setPlaybackToken(s);
        }

        /**
         * Stores the value as courseId, the first value build checks.
         */
        @Override
        public PlaybackSceneComponent.Builder setEnterFrom(String s) {
            return setCourseId(s);
        }

        /**
         * Stores the parent graph. Every adapter provider and inject helper reads from it.
         */
        @Override
        public PlaybackSceneComponent.Builder setSceneOptions(PlaybackComponent l) {
            return setComponent(l);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so build's scene check
         * can only fail if this setter was never called.
         */
        public PlaybackBuilder setScene2(Scene scene) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{scene}, this, quickRedirect, false, 9459);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.scene = Preconditions.checkNotNull(scene);
            return this;
        }

        /**
         * Null is rejected here; calling it again overwrites the earlier value.
         */
        public PlaybackBuilder setCourseId(String s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 9458);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.courseId = Preconditions.checkNotNull(s);
            return this;
        }

        /**
         * Reached through setSceneId. Rejects null and returns this for chaining.
         */
        public PlaybackBuilder setClassroomId(String s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 9455);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.classroomId = Preconditions.checkNotNull(s);
            return this;
        }

        /**
         * Reached through setUserId. A null value throws NullPointerException.
         */
        public PlaybackBuilder setLessonId(String s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 9456);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.lessonId = Preconditions.checkNotNull(s);
            return this;
        }

        /**
         * Reached through setToken. The value only has to be non-null for build to succeed.
         */
        public PlaybackBuilder setStageId(String s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 9457);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.stageId = Preconditions.checkNotNull(s);
            return this;
        }

        /**
         * Reached through setRoomId. The stored value later becomes the component's classroomId
         * field.
         */
        public PlaybackBuilder setPlaybackToken(String s) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 9460);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.playbackToken = Preconditions.checkNotNull(s);
            return this;
        }

        /**
         * Reached through setSceneOptions. A null parent throws here, before build.
         */
        public PlaybackBuilder setComponent(PlaybackComponent l) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{l}, this, quickRedirect, false, 9461);
            if (result.isSupported) {
                return (PlaybackBuilder) result.result;
            }
            this.component = Preconditions.checkNotNull(l);
            return this;
        }
    }

    /**
     * Adapts the parent's playbackApi() to a provider. It stores nothing but the component, so
     * each get asks the parent again.
     */
    private static final class PlaybackProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        /**
         * The raw Provider type makes get return Object. initialize reaches the typed getter
         * through a cast to this class.
         */
        @Override
        public Object get() {
            return getPlaybackService();
        }

        public SyncVideoManager getPlaybackService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9499);
            if (result.isSupported) {
                return (SyncVideoManager) result.result;
            }
            // checkNotNullFromComponent throws NullPointerException if the parent returns null, so
            // a missing playback API fails at the first get, not at construction.
            return Preconditions.checkNotNullFromComponent(component.playbackApi());
        }

        /**
         * Does not check its argument; PlaybackBuilder has already refused a null component.
         */
        PlaybackProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Asks the parent for coursewareApi() on every get. The courseware view-model factory is its
     * only consumer.
     */
    private static final class CoursewareProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getCoursewareService();
        }

        public CoursewareApi2 getCoursewareService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9492);
            if (result.isSupported) {
                return (CoursewareApi2) result.result;
            }
            // Throws NullPointerException when the parent returns null.
            return Preconditions.checkNotNullFromComponent(component.coursewareApi());
        }

        CoursewareProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Feeds the quiz view-model factory with the parent's quizApi(), fetched on each get.
     */
    private static final class QuizProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getQuizService();
        }

        public QuizApi getQuizService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9500);
            if (result.isSupported) {
                return (QuizApi) result.result;
            }
            // A null quiz API becomes a NullPointerException at get time.
            return Preconditions.checkNotNullFromComponent(component.quizApi());
        }

        QuizProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Supplies pageDataProvider() to the quiz factory, which receives this adapter through a cast
     * to this class.
     */
    private static final class PageProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getPageService();
        }

        public PageDataProvider getPageService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9497);
            if (result.isSupported) {
                return (PageDataProvider) result.result;
            }
            // Re-reads the parent on every call and throws on null.
            return Preconditions.checkNotNullFromComponent(component.pageDataProvider());
        }

        PageProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts ballotController() for BallotViewModelFactory.
     */
    private static final class BallotToolProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getBallotService();
        }

        public BallotController getBallotService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9490);
            if (result.isSupported) {
                return (BallotController) result.result;
            }
            // Fails with NullPointerException if the parent has no ballot controller.
            return Preconditions.checkNotNullFromComponent(component.ballotController());
        }

        BallotToolProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Supplies messageDispatcher() to the sale view-model factory.
     */
    private static final class MessageProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getMessageService();
        }

        public MessageDispatcher getMessageService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9494);
            if (result.isSupported) {
                return (MessageDispatcher) result.result;
            }
            // A null dispatcher surfaces here, when the sale view model is first built.
            return Preconditions.checkNotNullFromComponent(component.messageDispatcher());
        }

        MessageProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts voteManager() for the vote view-model factory.
     */
    private static final class VoteProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getVoteService();
        }

        public VoteManager getVoteService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9506);
            if (result.isSupported) {
                return (VoteManager) result.result;
            }
            // Throws NullPointerException on a null vote manager.
            return Preconditions.checkNotNullFromComponent(component.voteManager());
        }

        VoteProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts roomService() and is shared by the playback view-model, mic and teacher factories.
     * injectPlaybackMask reads roomService() directly instead.
     */
    private static final class RoomProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getRoomService();
        }

        public RoomService getRoomService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9501);
            if (result.isSupported) {
                return (RoomService) result.result;
            }
            // Each get calls the parent again; nothing is cached at this level.
            return Preconditions.checkNotNullFromComponent(component.roomService());
        }

        RoomProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts equipLinkController() for MicViewModelFactory.
     */
    private static final class ClassroomSceneProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomScene();
        }

        public EquipLinkController getClassroomScene() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9495);
            if (result.isSupported) {
                return (EquipLinkController) result.result;
            }
            // A null result throws NullPointerException when the mic controller is built.
            return Preconditions.checkNotNullFromComponent(component.equipLinkController());
        }

        ClassroomSceneProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Supplies onMicController() to MicViewModelFactory.
     */
    private static final class ClassroomCoreProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomCore();
        }

        public OnMicController getClassroomCore() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9491);
            if (result.isSupported) {
                return (OnMicController) result.result;
            }
            // Throws on a null on-mic controller, at get time only.
            return Preconditions.checkNotNullFromComponent(component.onMicController());
        }

        ClassroomCoreProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts playbackCallback(). Both the mic and the carousel factories receive this adapter.
     */
    private static final class ClassroomAudioProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomAudio();
        }

        public PlaybackCallback getClassroomAudio() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9498);
            if (result.isSupported) {
                return (PlaybackCallback) result.result;
            }
            // Throws NullPointerException if the parent returns no callback.
            return Preconditions.checkNotNullFromComponent(component.playbackCallback());
        }

        ClassroomAudioProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts rtcStateProvider() for the mic, teacher and carousel factories.
     */
    private static final class ClassroomLogProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomLog();
        }

        public RtcStateProvider getClassroomLog() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9489);
            if (result.isSupported) {
                return (RtcStateProvider) result.result;
            }
            // Re-queried on every get; a null result throws.
            return Preconditions.checkNotNullFromComponent(component.rtcStateProvider());
        }

        ClassroomLogProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts studentListController() for the mic and carousel factories. Several inject helpers
     * call the same accessor directly.
     */
    private static final class UserInfoProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getUserInfo();
        }

        public StudentListController getUserInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9504);
            if (result.isSupported) {
                return (StudentListController) result.result;
            }
            // Throws NullPointerException on a null student list controller.
            return Preconditions.checkNotNullFromComponent(component.studentListController());
        }

        UserInfoProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Supplies localMediaController() to the teacher view-model factory.
     */
    private static final class ClassroomSettingsProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomSettings();
        }

        public LocalMediaController getClassroomSettings() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9503);
            if (result.isSupported) {
                return (LocalMediaController) result.result;
            }
            // A null result throws when the teacher view model is first created.
            return Preconditions.checkNotNullFromComponent(component.localMediaController());
        }

        ClassroomSettingsProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Supplies rtcStreamController() to the teacher view-model factory.
     */
    private static final class ClassroomStateProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getRoomState();
        }

        public RtcStreamController getRoomState() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9505);
            if (result.isSupported) {
                return (RtcStreamController) result.result;
            }
            // Throws NullPointerException if the parent returns null.
            return Preconditions.checkNotNullFromComponent(component.rtcStreamController());
        }

        ClassroomStateProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts micSeatController() for the carousel factory.
     */
    private static final class ClassroomInfoProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getRoomInfo();
        }

        public MicSeatController getRoomInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9502);
            if (result.isSupported) {
                return (MicSeatController) result.result;
            }
            // Re-reads the parent on each get and throws on null.
            return Preconditions.checkNotNullFromComponent(component.micSeatController());
        }

        ClassroomInfoProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts chatManager(). Only chat subcomponents use it, through the outer imServiceProvider.
     */
    private static final class ImServiceProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getImService();
        }

        public ChatManager getImService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9493);
            if (result.isSupported) {
                return (ChatManager) result.result;
            }
            // A null chat manager throws when the chat view model is first built.
            return Preconditions.checkNotNullFromComponent(component.chatManager());
        }

        ImServiceProvider(PlaybackComponent component) {
            this.component = component;
        }
    }

    /**
     * Adapts roomVolumeController(). initialize casts the field to this class before passing it to
     * MicViewModelFactory.
     */
    private static final class ClassroomConfigProvider implements javax.inject.Provider {
        public static ChangeQuickRedirect quickRedirect;
        private final PlaybackComponent component;

        @Override
        public Object get() {
            return getClassroomConfig();
        }

        public RoomVolumeController getClassroomConfig() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9496);
            if (result.isSupported) {
                return (RoomVolumeController) result.result;
            }
            // Throws NullPointerException on a null volume controller, at get time.
            return Preconditions.checkNotNullFromComponent(component.roomVolumeController());
        }

        ClassroomConfigProvider(PlaybackComponent component) {
            this.component = component;
        }
    }
}
