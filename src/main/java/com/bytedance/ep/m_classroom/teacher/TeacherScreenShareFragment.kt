/*
 * Shows the teacher's screen-share stream and a local media stream inside one shared container,
 * and plays a short guide animation over the screen share. Four LiveData observers pair each state
 * with its uid. Once both values are present, handleScreenShareStatus or handleMediaStatus fetches
 * the stream's texture view, wraps it in a new TextureLayout2, registers it with the texture-view
 * service at slot 0 (screen share) or slot 1 (media) and sizes it through resetContainerSize. The
 * two streams share cl_share_container, so each hide path collapses it only when the other
 * stream's container is not visible. The guide (mask fade, Lottie, scale pulses) runs from
 * runnables posted on lottieHandler and is limited by a count stored in Keva.
 */
package com.bytedance.ep.m_classroom.teacher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.mask.GestureGuideImpl
import com.bytedance.ep.m_classroom.mask.GestureSizer
import com.bytedance.ep.m_classroom.mask.IGestureGuide
import com.bytedance.ep.m_classroom.mask.ITextureView
import com.bytedance.ep.m_classroom.mask.ScreenShareGuide
import com.bytedance.ep.m_classroom.mask.TextureViewImpl
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.quality.QualityStatLogger
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareBuilderProvider
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.uikit.gesture.TextureLayout2
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import edu.drariza.common.LocalMediaState
import edu.drariza.common.LocalMediaStatus
import edu.drariza.common.LocalMediaType
import edu.drariza.common.ScreenShareState
import javax.inject.Inject

open class TeacherScreenShareFragment : Fragment(ClassroomResources.Layout2.fragment_teacher_screen_share), ScreenShareGuide {

    /**
     * SCREEN_SHARE names the Keva repo, and SCREEN_SHARE_COUNT is the key holding the guide
     * counter that checkIsShowScreen and storeKeva read and write.
     */
    companion object {
        const val SCREEN_SHARE = "screen_share"
        const val SCREEN_SHARE_COUNT = "screen_share_count"
    }

    /**
     * Filled in onAttach by the injection chain. The lazy view model below reads it, so viewModel
     * must not be touched before onAttach runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TeacherScreenShareViewModel>

    private val viewModelDelegate = lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(TeacherScreenShareViewModel::class.java)
    }

    private val viewModel by viewModelDelegate

    /**
     * True from the moment the guide starts until it is closed or its pulse cycle finishes;
     * isLottieShowing reports it.
     */
    var isScreenLottieIng = false
    /**
     * Cleared when the first guide is shown, so one fragment instance shows the guide at most
     * once, whatever the stored count.
     */
    var tryShareLottie = true
    /**
     * Number of extra grow/shrink pulses already run. decreaseScale restarts the pulse at most
     * twice, giving three pulses in total.
     */
    var animateDoCount = 0
    /**
     * Both sets are kept in fields so closeScreenLottieAndMask can stop a pulse that is in
     * progress.
     */
    var increaseAnimatorSet: AnimatorSet? = null
    var decreaseAnimatorSet: AnimatorSet? = null
    private val lottieHandler = WeakHandler(null)
    /**
     * Layout wrapping the current screen-share view. It is null while no share is shown, and that
     * also stops the guide from starting.
     */
    var screenShareLayout: TextureLayout2? = null
    var mediaLayout: TextureLayout2? = null

    override fun isLottieShowing(): Boolean {
        return isScreenLottieIng
    }

    /**
     * Drops any queued close before posting one, so repeated calls leave a single pending close.
     */
    override fun close() {
        lottieHandler.removeCallbacks(closeScreenLottieRunnable)
        lottieHandler.post(closeScreenLottieRunnable)
    }

    /**
     * Cancels queued show and close runnables but leaves an animation that is already running
     * alone.
     */
    override fun remove() {
        lottieHandler.removeCallbacks(showScreenLottieRunnable)
        lottieHandler.removeCallbacks(closeScreenLottieRunnable)
    }

    override fun show() {
        lottieHandler.removeCallbacks(showScreenLottieRunnable)
        lottieHandler.post(showScreenLottieRunnable)
    }

    /**
     * Runs only if this instance has not shown the guide yet and the stored count is still below
     * the limit.
     */
    private val showScreenLottieRunnable = Runnable {
        if (tryShareLottie && checkIsShowScreen()) {
            showScreenLottieAndMask()
        }
    }

    /**
     * Returns true while the stored count is under 3. If the repo cannot be opened, it logs and
     * returns false, so a storage failure suppresses the guide. Example: a count of 2 allows one
     * more guide; 3 or more does not.
     */
    private fun checkIsShowScreen(): Boolean {
        val keva = try {
            Keva.getRepo(SCREEN_SHARE, Keva.MODE_SINGLE_PROCESS)
        } catch (e: Exception) {
            AppLogDebugUtil.logDebug("keva_init", e.message.orEmpty())
            return false
        }
        val count = keva.getLong(SCREEN_SHARE_COUNT, 0)
        return count < 3
    }

    /**
     * With startCount 0 it increments the stored count; otherwise it stores startCount + 1
     * whatever the old value was. Example: a count of 1 with startCount 0 becomes 2; any count
     * with startCount 5 becomes 6, which is past the limit of 3 in checkIsShowScreen.
     */
    private fun storeKeva(startCount: Long) {
        val keva = try {
            Keva.getRepo(SCREEN_SHARE, Keva.MODE_SINGLE_PROCESS)
        } catch (e: Exception) {
            AppLogDebugUtil.logDebug("keva_init", e.message.orEmpty())
            return
        }
        val count = keva.getLong(SCREEN_SHARE_COUNT, 0)
        keva.storeLong(SCREEN_SHARE_COUNT, if (startCount == 0L) count + 1 else startCount + 1)
    }

    private val closeScreenLottieRunnable = Runnable {
        closeScreenLottieAndMask()
    }

    /**
     * Listeners are removed before end() because end() fires onAnimationEnd, which would otherwise
     * chain into decreaseScale or another increaseScale and restart the pulse. storeKeva(5) then
     * writes 6, so a guide closed this way does not appear again.
     */
    private fun closeScreenLottieAndMask() {
        lottieHandler.removeCallbacks(showScreenLottieRunnable)
        closeScreenLottie()
        closeScreenMask()
        increaseAnimatorSet?.removeAllListeners()
        increaseAnimatorSet?.end()
        increaseAnimatorSet?.cancel()
        decreaseAnimatorSet?.removeAllListeners()
        decreaseAnimatorSet?.end()
        decreaseAnimatorSet?.cancel()
        increaseAnimatorSet = null
        decreaseAnimatorSet = null
        isScreenLottieIng = false
        storeKeva(5)
    }

    private fun closeScreenLottie() {
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)?.visibility =
            View.GONE
    }

    /**
     * Starts at alpha 1 and fades to 0 over 200 ms. The mask is set GONE only when the fade ends,
     * so showScreenLottieAndMask still sees it as visible until then.
     */
    private fun closeScreenMask() {
        view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.alpha = 1f
        view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.animate()?.alpha(0f)
            ?.setInterpolator(LinearInterpolator())?.setDuration(200)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.animate()
                        ?.cancel()
                    view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.visibility =
                        View.GONE
                }
            })
            ?.start()
    }

    /**
     * Returns without resizing when either video dimension is zero or the container is missing, so
     * no zero size reaches GestureSizer.fitLayout.
     */
    fun resetContainerSize(
        videoContainer: FragmentContainerView?,
        gestureLayout: TextureLayout2,
        videoWidth: Float,
        videoHeight: Float
    ) {
        if (videoWidth == 0f || videoHeight == 0f) {
            return
        }
        if (videoContainer == null) {
            return
        }
        // Quarter turns of the stream. An odd count means the picture is sideways, so width and
        // height swap. Example: rotation 90 gives 1, and a 1280x720 video is fitted as 720x1280;
        // rotation 180 gives 2 and keeps 1280x720.
        val rotate = NetworkStateHelper.videoRotation / 90
        val videoWidth2: Float
        val videoHeight2: Float
        if (rotate % 2 > 0) {
            videoWidth2 = videoHeight
            videoHeight2 = videoWidth
        } else {
            videoWidth2 = videoWidth
            videoHeight2 = videoHeight
        }
        // Fits the video size, swapped if needed, into the parent's video container size and
        // applies the result to the given layout.
        GestureSizer.fitLayout(
            videoWidth2,
            videoHeight2,
            videoContainer.width.toFloat(),
            videoContainer.height.toFloat(),
            gestureLayout
        )
    }

    /**
     * Returns early if either guide view is missing or already visible, if no screen share layout
     * exists, or if the texture-view service reports its mask showing, so the guide never overlaps
     * itself or that mask. The flags and the stored count change only once every check passes.
     */
    private fun showScreenLottieAndMask() {
        if (view?.findViewById<View>(ClassroomResources.Id.cl_screen_share) == null ||
            view?.findViewById<View>(ClassroomResources.Id.cl_screen_share)?.visibility == View.VISIBLE || view?.findViewById<View>(
                ClassroomResources.Id.lav_screen_share
            ) == null
            || view?.findViewById<View>(ClassroomResources.Id.lav_screen_share)?.visibility == View.VISIBLE || screenShareLayout == null || textureViewListener.isMaskOnShowing()
        ) {
            return
        }
        isScreenLottieIng = true
        tryShareLottie = false
        storeKeva(0)
        showScreenMask()
    }

    /**
     * Makes the mask visible at alpha 0 and fades it in over 200 ms. The Lottie starts only after
     * the fade ends.
     */
    private fun showScreenMask() {
        view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)!!.alpha = 0f
        view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_screen_share)?.animate()?.alpha(1f)
            ?.setInterpolator(LinearInterpolator())?.setDuration(200)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    showScreenLottie()
                }
            })
            ?.start()
    }

    private fun showScreenLottie() {
        // A repeat count of 2 plays the Lottie three times in all.
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)?.setRepeatCount(2)
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)?.visibility =
            View.VISIBLE
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)
            ?.addAnimatorListener(object : AnimatorListenerAdapter() {
                // The scale pulse starts with the Lottie, not with the mask fade.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    increaseScale()
                }
            })
        view?.findViewById<LottieAnimationView>(ClassroomResources.Id.lav_screen_share)?.playAnimation()
    }

    /**
     * Grows the screen share layout to 105% on both axes over 1000 ms, then hands over to
     * decreaseScale when it ends.
     */
    private fun increaseScale() {
        increaseAnimatorSet = AnimatorSet()
        val animatorY = ObjectAnimator.ofFloat(screenShareLayout, "scaleY", 1f, 1.05f)
        val animatorX = ObjectAnimator.ofFloat(screenShareLayout, "scaleX", 1f, 1.05f)
        increaseAnimatorSet?.duration = 1000
        increaseAnimatorSet?.interpolator = DecelerateInterpolator(1.5f)
        increaseAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                decreaseScale()
            }
        })
        increaseAnimatorSet?.playTogether(animatorX, animatorY)
        increaseAnimatorSet?.start()
    }

    /**
     * Shrinks the layout back to 100% over 500 ms.
     */
    private fun decreaseScale() {
        decreaseAnimatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(screenShareLayout, "scaleX", 1.05f, 1f)
        val animatorY = ObjectAnimator.ofFloat(screenShareLayout, "scaleY", 1.05f, 1f)
        decreaseAnimatorSet?.duration = 500
        decreaseAnimatorSet?.interpolator = DecelerateInterpolator(1.5f)
        decreaseAnimatorSet?.playTogether(animatorX, animatorY)
        decreaseAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // animateDoCount is checked before it is increased. After the first shrink it is
                // 0, so another pulse starts and it becomes 1; after the second shrink it becomes
                // 2; after the third it is above 1, so the guide is taken down and the count
                // reset. This path does not call storeKeva(5), so the stored count keeps the value
                // written when the guide started.
                if (animateDoCount > 1) {
                    animateDoCount = 0
                    closeScreenMask()
                    closeScreenLottie()
                    increaseAnimatorSet = null
                    decreaseAnimatorSet = null
                    isScreenLottieIng = false
                } else {
                    increaseScale()
                    animateDoCount++
                }
            }
        })
        decreaseAnimatorSet?.start()
    }

    /**
     * Injection must happen before super.onAttach and before anything reads viewModel, because the
     * lazy view model depends on viewModelFactory.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.find(TeacherScreenShareBuilderProvider::class.java, this)
            .getTeacherScreenShareBuilder()
            .bindFragment(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // NetworkStateHelper holds a single listener, so this replaces any earlier one. On a size
        // change, both current layouts are refitted against the parent fragment's video container.
        NetworkStateHelper.videoSizeListener = object : NetworkStateHelper.VideoSizeChangeListener {
            override fun onVideoSizeChanged() {
                val videoContainer =
                    (parentFragment as? BaseClassroomFragment)?.view?.findViewById<FragmentContainerView>(
                        ClassroomResources.Id.fcv_video_container
                    )
                mediaLayout?.let { it ->
                    resetContainerSize(
                        videoContainer,
                        it,
                        NetworkStateHelper.videoWidth,
                        NetworkStateHelper.videoHeight
                    )
                }
                screenShareLayout?.let { it ->
                    resetContainerSize(
                        videoContainer,
                        it,
                        NetworkStateHelper.videoWidth,
                        NetworkStateHelper.videoHeight
                    )
                }
            }
        }


        // State and uid arrive separately. Each observer waits for the other's value, so whichever
        // arrives second triggers handleScreenShareStatus.
        viewModel.screenShareState.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val screenShareUid = viewModel.screenShareIdSource.value ?: return@observe
            handleScreenShareStatus(it, screenShareUid)
        }

        viewModel.screenShareIdSource.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            // Subscribes to the new uid's stream. When its removal is reported while the share is
            // marked open, the screen share view is hidden.
            viewModel.subscribeScreenShare(it)
            viewModel.apertureProvider.getStreamRemovedByUid(it)?.observe(viewLifecycleOwner) {
                val screenShareState = viewModel.screenShareState.value
                if (screenShareState?.screen_share_open == true) {
                    hideScreenShareView()
                }
            }
            val state = viewModel.screenShareState.value ?: return@observe
            handleScreenShareStatus(state, it)
        }

        viewModel.localMediaState.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val screenShareUid = viewModel.screenShareId.value ?: return@observe
            handleMediaStatus(it, screenShareUid)
        }

        // The media counterpart of the two observers above, keyed by screenShareId and
        // localMediaState.
        viewModel.screenShareId.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            viewModel.subscribeMedia(it)
            viewModel.apertureProvider.getStreamRemovedByUid(it)?.observe(viewLifecycleOwner) {
                val localMediaState = viewModel.localMediaState.value
                if (localMediaState?.local_media_open == true) {
                    // Unlike the screen share path, the media view is hidden only when the removal
                    // value is true.
                    if (it == true) {
                        hideMediaView()
                    }
                }
            }
            val state = viewModel.localMediaState.value ?: return@observe
            handleMediaStatus(state, it)
        }
    }

    /**
     * Reports a quality start on every call and a matching end on the paths that reach one; the
     * numeric codes are passed through as given.
     */
    private fun handleScreenShareStatus(
        state: ScreenShareState,
        screenShareUid: String
    ) {
        QualityStatLogger.reportStart(BusinessScene.Classroom.ScreenShare, SCREEN_SHARE)
        val isShowScreenShare = state.screen_share_open
        // A closed share or a disabled setting tears the view down.
        if (!isShowScreenShare || !ClassroomSettings.isScreenShareEnabled) {
            hideScreenShareView()
            return
        }
        val mediaView = view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)
        // Screen share takes priority, so a visible local media view is hidden first.
        if (mediaView != null && mediaView.visibility == View.VISIBLE) {
            hideMediaView()
            QualityStatLogger.reportEnd(BusinessScene.Classroom.ScreenShare, -10002, description = "")
        }
        // If the uid is non-empty and matches the one already attached, the view is current and is
        // not rebuilt.
        if (screenShareUid.isNotEmpty() && lastScreenShareUid == screenShareUid) {
            QualityStatLogger.reportEnd(BusinessScene.Classroom.ScreenShare, -21003, description = "")
            return
        }
        // Everything below runs each time the texture view for the uid is delivered.
        viewModel.apertureProvider.getTextureViewByUid(screenShareUid)
            .observe(viewLifecycleOwner) { screenShareView ->
                QualityStatLogger.reportEnd(BusinessScene.Classroom.ScreenShare, description = "")
                this.lastScreenShareUid = screenShareUid

                view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.removeAllViews()

                // An Android view can have only one parent, so the stream view is detached from
                // wherever it sits before it is added to the new layout.
                val screenViewParent = screenShareView?.parent as? ViewGroup
                screenViewParent?.removeAllViews()

                val context: Context = this.context ?: return@observe
                val textureLayout2 = TextureLayout2(context)
                // Assigned even when the delivered view is null, so a later guide check sees a
                // layout.
                screenShareLayout = textureLayout2

                if (screenShareView != null) {
                    view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_share_container)?.visibility =
                        View.VISIBLE
                    view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.visibility =
                        View.VISIBLE
                    textureLayout2.addView(screenShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.addView(textureLayout2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    viewModel.markScreenShare()
                    // Registers this fragment as the guide target, then hands the layout to the
                    // texture service at slot 0.
                    gestureGide.addGuideListener(this@TeacherScreenShareFragment)
                    textureViewListener.giveTextureView(textureLayout2, 0)
                    val videoContainer =
                        (parentFragment as? BaseClassroomFragment)?.view?.findViewById<FragmentContainerView>(
                            ClassroomResources.Id.fcv_video_container
                        )
                    resetContainerSize(
                        videoContainer,
                        textureLayout2,
                        NetworkStateHelper.videoWidth,
                        NetworkStateHelper.videoHeight
                    )
                    // Posts a new guide attempt. It plays only if the checks in
                    // showScreenLottieRunnable and showScreenLottieAndMask pass.
                    lottieHandler.removeCallbacks(showScreenLottieRunnable)
                    lottieHandler.post(showScreenLottieRunnable)
                }
            }
    }

    /**
     * Uid of the stream currently attached. Empty means none, so the next open state always
     * rebuilds the view.
     */
    private var lastScreenShareUid = ""

    /**
     * Removing the layout and its service registrations is posted on the container, so it runs
     * later; the visibility changes below apply at once.
     */
    private fun hideScreenShareView() {
        lastScreenShareUid = ""

        view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.post(Runnable {
            this.screenShareLayout?.removeAllViews()
            textureViewListener.closeTextureView(0)
            gestureGide.removeGuideListener()
            view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.removeAllViews()
        })
        val mediaContainer = view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)
        // The shared container collapses only if the media container exists and is not visible.
        if (mediaContainer != null && mediaContainer.visibility != View.VISIBLE) {
            view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_share_container)?.visibility =
                View.GONE
        }
        view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.visibility = View.GONE
        this.screenShareLayout = null
    }

    /**
     * Audio type or background status hides the shared container and the media container. Video
     * type, or foreground status with a type other than audio, shows them and hides the screen
     * share container. Any other combination hides the media view. Example: video in the
     * background takes the first branch, because that branch is checked first.
     */
    private fun handleMediaStatus(it: LocalMediaState, screenShareUid: String) {
        if (!it.local_media_open) {
            hideMediaView()
            return
        }
        val typeCheck =
            (it.local_media_type.value == LocalMediaType.LocalMediaTypeAudio.value || it.local_media_status.value == LocalMediaStatus.LocalMediaStatusBackGround.value)
        val statusCheck =
            (it.local_media_type.value == LocalMediaType.LocalMediaTypeVideo.value || (it.local_media_status.value == LocalMediaStatus.LocalMediaStatusForeGround.value && it.local_media_type.value != LocalMediaType.LocalMediaTypeAudio.value))
        if (typeCheck) {
            view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_share_container)?.visibility =
                View.GONE
            view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.visibility =
                View.GONE
        } else if (statusCheck) {
            view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_share_container)?.visibility =
                View.VISIBLE
            view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.visibility =
                View.VISIBLE
            view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)?.visibility =
                View.GONE
        } else {
            hideMediaView()
            return
        }
        // The media view is attached only while the screen share container is GONE; otherwise
        // hideMediaView below tears it down.
        if (it.local_media_open && view?.findViewById<RelativeLayout>(
                ClassroomResources.Id.rl_screen_share
            )?.visibility == View.GONE
        ) {
            viewModel.apertureProvider.getTextureViewByUid(screenShareUid)
                .observe(viewLifecycleOwner) { screenShareView ->
                    screenShareView ?: return@observe
                    view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)
                        ?.removeAllViews()
                    val screenViewParent = screenShareView.parent as? ViewGroup
                    screenViewParent?.removeAllViews()
                    val context: Context = this.context ?: return@observe
                    val textureLayout2 = TextureLayout2(context)
                    mediaLayout = textureLayout2
                    // The media layout is fixed: it cannot be moved, rotated or scaled, unlike the
                    // screen share layout.
                    textureLayout2.setMovable(false)
                    textureLayout2.setRotatable(false)
                    textureLayout2.setScalable(false)
                    textureLayout2.addView(screenShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.addView(textureLayout2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Slot 1 keeps the media view apart from the screen share view in slot 0.
                    textureViewListener.giveTextureView(textureLayout2, 1)
                    val videoContainer =
                        (parentFragment as? BaseClassroomFragment)?.view?.findViewById<FragmentContainerView>(
                            ClassroomResources.Id.fcv_video_container
                        )
                    resetContainerSize(
                        videoContainer,
                        textureLayout2,
                        NetworkStateHelper.videoWidth,
                        NetworkStateHelper.videoHeight
                    )
                }
            return
        }
        hideMediaView()
    }

    /**
     * Counterpart of hideScreenShareView for slot 1. It keeps the shared container visible while
     * the screen share container is visible.
     */
    private fun hideMediaView() {
        view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.post(Runnable {
            this.mediaLayout?.removeAllViews()
            textureViewListener.closeTextureView(1)
            view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.removeAllViews()
        })
        val screenShareContainer = view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_screen_share)
        if (screenShareContainer != null && screenShareContainer.visibility != View.VISIBLE) {
            view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_share_container)?.visibility =
                View.GONE
        }
        view?.findViewById<RelativeLayout>(ClassroomResources.Id.rl_local_media)?.visibility = View.GONE
        mediaLayout = null
    }

    /**
     * Fetched when the fragment is constructed and cast to the concrete implementations. If a
     * different implementation is registered, the cast throws ClassCastException at construction.
     */
    private val textureViewListener = ServiceManager.getService(
        ITextureView::class.java
    ) as TextureViewImpl

    private val gestureGide = ServiceManager.getService(
        IGestureGuide::class.java
    ) as GestureGuideImpl
}
