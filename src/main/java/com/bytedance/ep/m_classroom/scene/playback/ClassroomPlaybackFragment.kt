/*
 * Hosts classroom lesson playback: it builds a dependency graph, injects itself when attached, and
 * then serves as the injector that its child fragments call to get their dependencies. Once the
 * activity is created, the view model's load status drives the loading overlay, which can show a
 * spinner, hide, or show an error with retry and exit actions. Each enter attempt and each stop is
 * logged as an event. Network monitoring is started when the view is created and stopped on
 * destroy. Child panels are added by tag, so repeated setup calls never stack duplicates.
 */
package com.bytedance.ep.m_classroom.scene.playback

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.m_classroom.appear.di.AppearOnScreenComponent
import com.edu.classroom.ui.lookup.LazyComponent
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.carousel.di.CarouselSubcomponent
import com.bytedance.ep.m_classroom.chat.ClassroomChatComponent
import com.bytedance.ep.m_classroom.compete_mic.di.MicLinkComponent
import com.bytedance.ep.m_classroom.courseware.CoursewareFragment
import com.bytedance.ep.m_classroom.interactive.InteractiveFragment
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragment
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskInjector
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.quiz.QuizFragment
import com.bytedance.ep.m_classroom.sale.ClassroomSaleFragment
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.scene.playback.di.DaggerPlaybackComponent
import com.bytedance.ep.m_classroom.scene.playback.di.PlaybackSceneComponent
import com.bytedance.ep.m_classroom.stimulate.fragment.PlaybackStimulateFragment
import com.bytedance.ep.m_classroom.stimulate.injector.PlaybackStimulateFragmentInjector
import com.bytedance.ep.m_classroom.teacher.TeacherScreenSharePlaybackFragment
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcSubcomponent
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareSubcomponent
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.m_classroom.vote.di.PlaybackVoteFragmentInjector
import com.bytedance.ep.m_classroom.vote.fragment.PlaybackVoteFragment
import com.bytedance.ep.m_classroom.widget.LoadingStateLayout
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.buzzer.manager.BuzzerManager
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.playback.SyncVideoManager
import javax.inject.Inject

/**
 * Every inject overload and builder getter delegates to the scene component, so children share one
 * graph per fragment.
 */
class ClassroomPlaybackFragment : BaseClassroomFragment(), PlaybackMaskInjector,
    PlaybackStimulateFragmentInjector, PlaybackVoteFragmentInjector {

    @Inject
    lateinit var buzzerManager: BuzzerManager

    @Inject
    lateinit var playbackController: SyncVideoManager

    /**
     * Filled in by component.inject(this) in onAttach; reading viewModel earlier would hit an
     * uninitialized lateinit property.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<ClassroomPlaybackViewModel>

    /**
     * Created on first access and kept in this fragment's ViewModelStore, so it must not be
     * touched before onAttach has run the injection.
     */
    private val viewModel: ClassroomPlaybackViewModel by lazy {
        ViewModelProvider(this, vmFactory).get(ClassroomPlaybackViewModel::class.java)
    }

    // Builds the core playback component, registers it, then derives the scene component from it.
    private val component: PlaybackSceneComponent by LazyComponent(this, {
        val coreComponent = ClassroomComponent2.newBuilder()
            .setBaseDependencies(BaseComponent.baseComponent)
            .setRoomId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setUserId(token)
            .setPlaybackId(initTime)
            .build()
        // Published to the shared holder each time this lambda runs, before the scene component is
        // built from it.
        RoomComponentHolder.core = coreComponent
        // The scene graph takes the core component as its scene options, so the core must exist
        // first.
        DaggerPlaybackComponent.builder()
            .setSceneOptions(coreComponent)
            .setRoomId(roomId)
            .setUserId(classType)
            .setEnterFrom(source)
            .setToken(token)
            .setScene(scene)
            .setSceneId(lessonId)
            .build()
    }, PlaybackSceneComponent::class.java)

    /**
     * Exposes the inherited purchase flag to callers outside the base class hierarchy.
     */
    fun currentIsPurchased(): Boolean {
        return isPurchased
    }

    override fun getAppearOnScreenBuilder(): AppearOnScreenComponent.AppearOnScreenBuilder {
        return component.getAppearOnScreenBuilder()
    }

    override fun getCarouselBuilder(): CarouselSubcomponent.Builder {
        return component.getCarouselBuilder()
    }

    override val classroomChatBuilder: ClassroomChatComponent.ClassroomChatComponentBuilder
        get() = component.classroomChatBuilder

    override fun getCompeteMicBuilder(): MicLinkComponent.MicLinkComponentBuilder {
        return component.getCompeteMicBuilder()
    }

    override fun getResponderBuzzerManager(): BuzzerManager {
        return buzzerManager
    }

    override fun getTeacherRtcBuilder(): TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder {
        return component.getTeacherRtcBuilder()
    }

    override fun getTeacherScreenShareBuilder(): TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder {
        return component.getTeacherScreenShareBuilder()
    }

    override fun onStop() {
        super.onStop()
        // Runs after super, so the exit event is sent on every stop, whether the user leaves or
        // moves the app to the background.
        logExitPlayback()
    }

    override fun createLoadingView(): StateConstraintLayout? {
        // Returns no overlay when the fragment is detached and has no context.
        val context = context ?: return null
        val loadingLayout = LoadingStateLayout(context, null)
        loadingLayout.setBackgroundResource(ClassroomResources.Drawable.loading_background)
        return loadingLayout
    }

    override fun initMaskView() {
        // The tag check makes this idempotent, for example when restored child fragments already
        // exist after recreation.
        if (childFragmentManager.findFragmentByTag("mask_fragment") == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(ClassroomResources.Id.mask_container, PlaybackMaskFragment(), "mask_fragment")
            // The commit runs synchronously, so the child exists as soon as this returns, and it
            // does not throw if state was already saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun initStimulateView() {
        if (childFragmentManager.findFragmentByTag("stimulate_fragment") == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(ClassroomResources.Id.stimulate_container, PlaybackStimulateFragment(), "stimulate_fragment")
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun initVoteView() {
        if (childFragmentManager.findFragmentByTag("vote_fragment") == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(ClassroomResources.Id.vote_container, PlaybackVoteFragment(), "vote_fragment")
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun isUnauthorizedUser(): Boolean {
        val service = ServiceManager.getService(IAccountService::class.java)
        // Returns true if an account service exists and the current user is null or not logged in,
        // or if the lesson is not purchased. With no service and a purchased lesson, it returns
        // false.
        return (service != null && service.getCurUser()?.areLogin != true) || !isPurchased
    }

    override fun onDestroy() {
        // Pairs with startMonitoring in onViewCreated.
        NetworkStateHelper.stopMonitoring(null)
        super.onDestroy()
        // Detaches the view model added as a lifecycle observer in initLiveData.
        lifecycle.removeObserver(viewModel)
    }

    private fun initLiveData() {
        // The view model receives this fragment's lifecycle callbacks from here until onDestroy.
        lifecycle.addObserver(viewModel)
        // The base class's room listener is forwarded only when one is set.
        roomEventListener?.let { viewModel.addRoomListener(it) }
        // Bound to the view's lifecycle, so status updates stop reaching the overlay once the view
        // is destroyed.
        viewModel.loadStatus.observe(viewLifecycleOwner, Observer { status ->
            LogHelper.i(BaseClassroomFragment.TAG, "viewModel.loading.observe:$status")
            when (status) {
                LoadStatus.LOADING -> {
                    loadingView?.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    loadingView?.hideLoading()
                    logEnterRoom("success")
                }
                LoadStatus.ERROR -> {
                    // The first callback retries entry and the second closes the host activity;
                    // both return true to mark the callback as handled.
                    loadingView?.showError(
                        getString(ClassroomResources.StringRes.classroom_enter_error_playback),
                        null,
                        Handler.Callback {
                            // Asks the view model to enter the room again; whatever it emits next
                            // returns through this same observer.
                            viewModel.enterRoom()
                            true
                        },
                        Handler.Callback {
                            // Does nothing if the fragment is no longer attached to an activity.
                            activity?.finish()
                            true
                        }
                    )
                    // Logged once for each ERROR emission, so every failed retry adds another fail
                    // event.
                    logEnterRoom("fail")
                }
            }
        })
        // Keeps the inherited teacherId in step with the latest room info the view model emits.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer { info ->
            teacherId = info.teacher_id
        })
    }

    private fun logEnterRoom(result: String) {
        LogEvent.EventBuilder.obtain("epclass_enter_playback")
            .setSource(source)
            .addString("result", result)
            .addAll(getCommonParams())
            .send()
    }

    private fun logExitPlayback() {
        val eventBuilder = LogEvent.EventBuilder.obtain("epclass_exit_playback")
            .addLong("stay_time", System.currentTimeMillis() - resumeTime)
        // Reports exit only when the activity is finishing; a null activity or a plain stop is
        // reported as backstage.
        eventBuilder.addString("type", if (activity?.isFinishing == true) "exit" else "backstage")
            .addAll(getCommonParams())
            .send()
    }

    override fun initTeacherScreenShareView() {
        // Unlike the other panels, this one is added only when the screen-share setting is on.
        if (ClassroomSettings.isScreenShareEnabled
            && childFragmentManager.findFragmentByTag("teacher_screen_share_fragment") == null
        ) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                ClassroomResources.Id.teacher_screen_share_container,
                TeacherScreenSharePlaybackFragment(),
                "teacher_screen_share_fragment"
            )
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun inject(fragment: CoursewareFragment) {
        component.inject(fragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here because the view exists by now, so viewLifecycleOwner is available to the
        // observers.
        initLiveData()
    }

    override fun inject(fragment: InteractiveFragment) {
        component.inject(fragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs the graph construction on first access and fills the injected fields that vmFactory
        // and the view model depend on.
        component.inject(this)
    }

    override fun inject(fragment: PlaybackMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassroomSaleFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackStimulateFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackVoteFragment) {
        component.inject(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle owner is passed to the monitor, so monitoring is tied to this view's
        // lifetime.
        NetworkStateHelper.startMonitoring(null, viewLifecycleOwner)
    }
}
