/*
 * Drives the control overlay over classroom video playback: it shows and auto-hides the top and
 * bottom bars, and turns taps, double taps, long presses, drags, seek-bar touches and volume keys
 * into play, pause, seek, rate, volume and brightness changes. Player events arrive through
 * playStatusListener, which sets currentTimeMs, duration and the play tags on the icons. The
 * gesture callbacks and the seek bar listener read those same values to seek or to report. One
 * WeakHandler schedules every delayed hide, and onDestroyView clears it. Playback time is logged
 * in segments bounded by lastLogStartTime and lastLogRate, so each rate change, seek, pause or
 * long press closes the running segment before a new one opens.
 */
package com.bytedance.ep.m_classroom.mask.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.dialog.app_store_review.AppReviewHandler
import com.bytedance.ep.basebusiness.dialog.inside.DialogVisibilityListener
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.feedback.MoreActionFragment
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.mask.GestureActionListener
import com.bytedance.ep.m_classroom.mask.ITextureView
import com.bytedance.ep.m_classroom.mask.TextureViewImpl
import com.bytedance.ep.m_classroom.mask.VolumeBrightnessGesture
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragment
import com.bytedance.ep.m_classroom.stimulate.StimulateUtils
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.uikit.widget.video.BottomTipsContainer
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioConfig
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioManager2
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomService
import edu.drariza.common.RoomInfo
import javax.inject.Inject
import kotlin.math.abs

/**
 * Injected in onAttach, then set up in initView. The layout ids looked up with view!! need a
 * created view, so callers of those paths must run between onViewCreated and onDestroyView.
 */
class PlaybackMaskFragment : BaseMaskFragment(R.layout.fragment_playback_mask), DialogVisibilityListener,
    GestureActionListener, SpeedChoiceFragment.SpeedChangeListener, ActivityUtils.AppForegroundListener {

    companion object {
        /**
         * Tag for the more-actions dialog; showMoreActionFragment looks it up to avoid opening a
         * second copy.
         */
        const val QUESTION_FRAGMENT_TAG = "question_fragment"
        /**
         * Tag for the speed dialog; showSpeedChoiceFragment checks it the same way to avoid
         * duplicates.
         */
        const val SPEED_CHANGE_TAG = "speed_change"
        const val SPEED_CHOICE_TAG = "speed_choice"
        private const val TAG = "PlaybackMaskFragment"
        /**
         * Delay in ms before hideTitleRunnable hides the mask after it was shown or touched.
         */
        private const val MASK_DISPLAY_TIME = 5000L
        /**
         * Seek bar scale used for every ms-to-progress conversion. For example, 150000 ms of a
         * 600000 ms lesson maps to 150000 * 10000 / 600000 = 2500.
         */
        private const val SEEK_BAR_MAX = 10000.0
        /**
         * Lives in the companion, so it is shared by every instance in the process;
         * showVolumeTipsIfNeeded sets it false after its first run, so the low-volume tip is
         * checked once per process.
         */
        private var isFirstEntranceApp = true
    }

    /**
     * Only posts and removes the runnables below; removeCallbacksAndMessages(null) in
     * onDestroyView drops all of them at once.
     */
    private val handler = WeakHandler(null)

    @Inject
    lateinit var playbackController: SyncVideoManager

    @Inject
    lateinit var roomManager: RoomService

    /**
     * Assigned in initView and posted both after the low-volume tip and after a speed change, 3000
     * ms later, to dismiss the bottom tip; lateinit, so neither path may run before initView.
     */
    private lateinit var speedChoiceRunnable: Runnable
    private lateinit var showVolumeIfNeedRunnable: Runnable
    /**
     * Gesture state holder created in initView; its mode flags (verticalMode, brightnessMode,
     * horizontalMode, longPressed, volumeLocked, keyAdjusting) are read here to pick which overlay
     * to show.
     */
    private lateinit var playbackMaskSpecificActions: VolumeBrightnessGesture

    /**
     * Posted 2000 ms after a pause to fade out the double-tap play icon; onPlayerResume removes it
     * so a quick resume does not hide the icon.
     */
    private val pauseRunnable = Runnable {
        hideDoubleTapAnimation()
    }

    /**
     * Fades out the volume/brightness panel and clears keyAdjusting so the next key press is
     * treated as a new adjustment.
     */
    private val hideVolumeAndLightRunnable = Runnable {
        hideVolumeAndLightAnimation()
        playbackMaskSpecificActions.keyAdjusting = false
    }

    /**
     * Cubic Bezier easing shared by the tip margin, play-icon rotation and mask slide animations.
     */
    private val interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f)
    /**
     * Suppresses the double-tap pause animation on the first onPlayerPause after entering the
     * room.
     */
    private var isFirstInClassroom = true
    /**
     * Set by doubleClickEvent and read by onPlayerPause to decide whether the centered play icon
     * should animate in.
     */
    private var isDoubleTap = false
    /**
     * Mirrors the player state from the listener; the media-session callbacks use it to choose
     * between stop and start.
     */
    private var currentIsPlaying = false
    /**
     * Player position in ms when a long press started; longPressEnd reports currentTimeMs minus
     * this as the time spent at the boosted value.
     */
    private var longPressLogTime = 0
    /**
     * Rate chosen in the speed dialog; longPressEnd restores it after the temporary 3.0f, and
     * showSpeedChoiceFragment passes it to the dialog.
     */
    private var speedChoice : Float = 1.0f
    /**
     * Rate in force for the segment being logged; changePlaySpeed reports the old segment before
     * overwriting it.
     */
    private var lastLogRate : Float = 1.0f
    /**
     * Start in ms of the current logged segment; -1 means unset, and updateTimeInfo fills it from
     * the next observed position.
     */
    private var lastLogStartTime = -1
    private var currentTimeMs: Int = 0
    /**
     * Last seek bar value set from player progress; a horizontal drag adds its delta to this base,
     * not to the live bar value.
     */
    var lastProgress : Int = 0
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; together with clickCount it
     * gates the seek preview.
     */
    private var isClickSeekBar :Boolean = false
    private var duration : Int = 0
    /**
     * Counts onProgressChanged calls since the last touch start or stop, so a single tap (one
     * change) does not open the preview but a drag does.
     */
    private var clickCount  = 0
    /**
     * While true, onProgress ignores player positions so they do not overwrite the bar the user is
     * dragging.
     */
    private var isTracking: Boolean = false
    /**
     * Created once in initBackgroundPlay and set back to null in onDestroyView; every use is
     * null-safe because room info can arrive before it exists or after release.
     */
    private var backgroundAudioManager: BackgroundAudioManager2? = null

    /**
     * Called when a vertical gesture ends; the volume/brightness panel stays visible for 1000 ms
     * before fading.
     */
    override fun actionUpToDoSomePrepare() {
        handler.postDelayed(hideVolumeAndLightRunnable, 1000L)
    }

    override fun doActionUp() {
        playbackMaskSpecificActions.finishGesture()
    }

    /**
     * Toggles play state and marks the toggle as a double tap, so the pause callback shows the
     * centered play icon.
     */
    override fun doubleClickEvent(): Boolean {
        isDoubleTap = true
        doPlayOrPause(true)
        return true
    }

    /**
     * Cancels any pending fade so the panel stays up while the finger is moving.
     */
    override fun moveVerticalToDoSomePrepare() {
        handler.removeCallbacks(hideVolumeAndLightRunnable)
        showVolumeAndLightAnimation()
    }

    /**
     * Registered through ActivityUtils.addListener in initBackgroundPlay; going to background only
     * refreshes the notification and leaves playback running.
     */
    override fun onAppBackground() {
        backgroundAudioManager?.updateServiceNotification()
    }

    /**
     * Returning to foreground stops the background-audio service; playback continues in the
     * activity.
     */
    override fun onAppForeground() {
        backgroundAudioManager?.stopBackgroundAudio()
    }

    override fun singleClickEvent(): Boolean {
        handleRootViewClickEvent()
        return true
    }

    /**
     * Null when the parent is not a BaseClassroomFragment or has no tips view; every caller
     * handles that.
     */
    private fun getBottomTipsView(): BottomTipsContainer? {
        return (parentFragment as? BaseClassroomFragment)?.getBottomTipsView()
    }

    private val hideTitleRunnable = Runnable {
        changeVisibility(false)
    }

    /**
     * A change in either video dimension re-runs adjustScreenAttribute; observers are tied to the
     * view lifecycle and stop with the view.
     */
    private fun initLiveData() {
        NetworkStateHelper.videoHeightData.observe(viewLifecycleOwner, Observer {
            adjustScreenAttribute()
        })
        NetworkStateHelper.videoWidthData.observe(viewLifecycleOwner, Observer {
            adjustScreenAttribute()
        })
    }

    /**
     * Remove-then-post restarts the 5000 ms countdown, so repeated touches keep the mask up
     * instead of stacking several hides.
     */
    private fun rePostDelayedHideMask() {
        handler.removeCallbacks(hideTitleRunnable)
        handler.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
    }

    private fun showMoreActionFragment() {
        val fragmentManager = childFragmentManager
        // Flushes pending commits so a dialog shown just before is found by tag and not opened
        // twice.
        fragmentManager.executePendingTransactions()
        if (fragmentManager.findFragmentByTag(QUESTION_FRAGMENT_TAG) != null) {
            return
        }
        MoreActionFragment().show(fragmentManager, QUESTION_FRAGMENT_TAG)
    }

    override fun isMaskOnShowing(): Boolean {
        // Treats the top bar as the source of truth for the mask state; the !! throws if called
        // without a view.
        val layout = view?.findViewById<View>(R.id.cl_playback_mask_top)!!
        return layout.visibility == View.VISIBLE
    }

    private fun showSpeedChoiceFragment() {
        val fragmentManager = childFragmentManager
        fragmentManager.executePendingTransactions()
        if (fragmentManager.findFragmentByTag(SPEED_CHANGE_TAG) != null) {
            return
        }
        val fragment = SpeedChoiceFragment()
        val bundle = Bundle().apply {
            // The key string is the same text as SPEED_CHOICE_TAG; the dialog receives the current
            // rate to mark its selection.
            putFloat("speed_choice", speedChoice)
        }
        fragment.arguments = bundle
        fragment.show(fragmentManager, SPEED_CHANGE_TAG)
    }

    override fun onStart() {
        super.onStart()
        // Re-reads the system volume because it may have changed while the fragment was stopped.
        playbackMaskSpecificActions.refreshVolume()
    }

    /**
     * Ends a horizontal drag gesture: the bar value becomes a seek target, e.g. progress 3000 of a
     * 600000 ms lesson seeks to 3000 / 10000 * 600000 = 180000 ms. The hide timer restarts and a
     * new log segment opens at the current time.
     */
    override fun actionUpToAdjustProgress() {
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!
            .thumb = resources.getDrawable(R.drawable.classroom_video_progress)
        isTracking = false
        val progress = view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!.progress
        playbackController.seekTo((progress / SEEK_BAR_MAX * duration).toInt())
        view?.findViewById<ConstraintLayout>(R.id.cl_seek_preview)!!.visibility = View.GONE
        rePostDelayedHideMask()
        PlaybackTracker.reportDrag(params)
        // The segment before the drag was already reported in moveHorizontalToAdjustProgress, so
        // the new segment starts here.
        lastLogStartTime =  currentTimeMs
    }

    /**
     * A tap always hides the seek preview, then toggles the mask by the top bar's visibility; only
     * the show branch restarts the hide timer and logs a user-triggered show.
     */
    override fun handleRootViewClickEvent() {
        view?.findViewById<ConstraintLayout>(R.id.cl_seek_preview)?.visibility = View.GONE
        val maskOnShowing = view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_top)?.visibility == View.VISIBLE
        if (maskOnShowing) {
            // Cancels the pending auto-hide so it does not fire on a mask that is already hiding.
            handler.removeCallbacks(hideTitleRunnable)
            changeVisibility(false)
        } else {
            rePostDelayedHideMask()
            changeVisibility(true)
            logMaskShowByUserClick()
        }
    }

    /**
     * Reports a brightness or volume adjustment by the gesture mode, then shows the panel and
     * cancels any pending fade.
     */
    override fun keyEventToDoSomePrepare() {
            if (playbackMaskSpecificActions.brightnessMode) {
                PlaybackTracker.reportLeftUpDown(params)
            }
            if ((playbackMaskSpecificActions.verticalMode && !playbackMaskSpecificActions.brightnessMode)) {
                PlaybackTracker.reportRightUpDown(params)
            }
            handler.removeCallbacks(hideVolumeAndLightRunnable)
            showVolumeAndLightAnimation()
    }

    override fun onDestroyView() {
        // Drops every pending runnable first, so none of them touches views that are about to go
        // away.
        handler.removeCallbacksAndMessages(null)
        gestureGide.removeGuideListener()
        // Releases the player and unregisters the listener so no callback reaches this fragment
        // after its view is gone.
        playbackController.releasePlayer()
        playbackController.removePlayerListener(playStatusListener)
        (ServiceManager.getService(ITextureView::class.java) as TextureViewImpl).removeTextureViewListener()
        ActivityUtils.removeListener(this)
        // Stops the service, releases it and nulls the field so a later initBackgroundPlay would
        // build a new one.
        backgroundAudioManager?.stopBackgroundAudio()
        backgroundAudioManager?.release()
        backgroundAudioManager = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Closes the running duration segment whenever the fragment stops.
        doPlaybackDurationLogReport()
        val fragment = (parentFragment as? ClassroomPlaybackFragment)
        // Only purchased lessons bind the float-window data that onPause filled in; onPause runs
        // before onStop, so the data is set first.
        if (fragment?.currentIsPurchased() == true) {
            FloatViewManager.getOrCreate(AppHolder.application)
                .bindData(FloatConfig.data)
        }
    }

    /**
     * Scales the centered play icon from 0.8 to 1 over 300 ms while fading it in over 120 ms; it
     * becomes VISIBLE when the set starts.
     */
    private fun showDoubleTapAnimation() {
        val enlargeAnimatorX: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_double_tap_play), "scaleX", 0.8f, 1f)
        enlargeAnimatorX.duration = 300L
        enlargeAnimatorX.interpolator = StimulateUtils.createOvershootInterpolator()
        val enlargeAnimatorY: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_double_tap_play), "scaleY", 0.8f, 1f)
        enlargeAnimatorY.duration = 300L
        enlargeAnimatorY.interpolator = StimulateUtils.createOvershootInterpolator()
        val fadeInAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_double_tap_play), "alpha", 0f, 1f)
        fadeInAnimator.interpolator = StimulateUtils.createOvershootInterpolator()
        fadeInAnimator.duration = 120L

        val fadeInSet = AnimatorSet()
        fadeInSet.playTogether(
            enlargeAnimatorX,
            enlargeAnimatorY,
            fadeInAnimator
        )
        fadeInSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                view?.findViewById<ImageView>(R.id.iv_double_tap_play)?.visibility = View.VISIBLE
            }
        })
        fadeInSet.start()
    }

    /**
     * Fades the icon out over 180 ms and sets it GONE only at the end, so it does not vanish
     * mid-fade.
     */
    private fun hideDoubleTapAnimation() {
        view?.findViewById<ImageView>(R.id.iv_double_tap_play)!!.animate().alpha(0f)
            .setInterpolator(LinearInterpolator()).setDuration(180)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<ImageView>(R.id.iv_double_tap_play)?.visibility = View.GONE
                }
            }).start()
    }

    /**
     * Same fade-then-GONE pattern as the double-tap icon, for the volume/brightness panel.
     */
    private fun hideVolumeAndLightAnimation() {
        view?.findViewById<RelativeLayout>(R.id.bg_volume_top)!!.animate()
            .alpha(0f).setInterpolator(
                LinearInterpolator()
            ).setDuration(180)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<RelativeLayout>(R.id.bg_volume_top)?.visibility = View.GONE
                }
            }).start()
    }

    private fun showVolumeAndLightAnimation() {
        // Returns early if already visible, so repeated moves or key presses do not restart the
        // fade-in from 0.
        if (view?.findViewById<View>(R.id.bg_volume_top)!!.visibility == View.VISIBLE) {
            return
        }
        view?.findViewById<RelativeLayout>(R.id.bg_volume_top)!!.alpha = 0f
        view?.findViewById<RelativeLayout>(R.id.bg_volume_top)!!.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.bg_volume_top)!!.animate()
            .alpha(1f).setInterpolator(LinearInterpolator()).setDuration(180)
            .setListener(null).start()
    }

    /**
     * The manager is created once per view lifetime; later room-info updates reuse it. The
     * activity class in the config is what the notification opens.
     */
    private fun initBackgroundPlay() {
        if (this.activity != null && backgroundAudioManager == null) {
            backgroundAudioManager = BackgroundAudioManager2(
                this.activity as Context,
                BackgroundAudioConfig(
                    activity!!.javaClass,
                    true,
                    true,
                    BackgroundAudioConfig.AudioConfigOptions(
                        smallIcon = R.drawable.ic_background_play_notification,
                        defaultLargeIcon = R.drawable.ic_playback_default_cover
                    )
                )
            )
            // Starts the service and registers for foreground/background events only together with
            // creation, so each is done once.
            backgroundAudioManager!!.start()
            ActivityUtils.addListener(this)
            backgroundAudioManager!!.addCallback(object : MediaSessionCompat.Callback() {
                // Both media-session callbacks toggle by currentIsPlaying instead of forcing one
                // state: a play request while playing pauses, and a pause request while paused
                // plays.
                override fun onPlay() {
                    super.onPlay()
                    if (currentIsPlaying) {
                        // Closes the logged segment before pausing, as doPlayOrPause does.
                        doPlaybackDurationLogReport()
                        playbackController.stopPlayback()
                        PlaybackTracker.reportPlayControl(params, "pause")
                    } else {
                        playbackController.startPlayback()
                        PlaybackTracker.reportPlayControl(params, "play")
                    }
                }

                // Same toggle as onPlay, so a notification or headset button works from either
                // state.
                override fun onPause() {
                    super.onPause()
                    if (currentIsPlaying) {
                        doPlaybackDurationLogReport()
                        playbackController.stopPlayback()
                        PlaybackTracker.reportPlayControl(params, "pause")
                    } else {
                        playbackController.startPlayback()
                        PlaybackTracker.reportPlayControl(params, "play")
                    }
                }
            })
        }
    }

    /**
     * Moves the bottom tip from 78 dp to 28 dp of bottom margin over 400 ms, following the bottom
     * bar as it hides.
     */
    private fun moveTipsDown() {
        val heightAnimator: ValueAnimator?
        heightAnimator = ValueAnimator.ofInt(UIUtils.dip2Px(context, 78f).toInt(), UIUtils.dip2Px(context, 28f).toInt())
        heightAnimator?.duration = 400
        heightAnimator?.interpolator = interpolator
        heightAnimator?.addUpdateListener { animation -> moveTipsDownUpdate(animation) }
        heightAnimator!!.start()
    }

    /**
     * Reverse of moveTipsDown: 28 dp to 78 dp, so the tip clears the bottom bar when the mask
     * appears.
     */
    private fun moveTipsUp() {
        val heightAnimator: ValueAnimator?
        heightAnimator = ValueAnimator.ofInt(UIUtils.dip2Px(context, 28f).toInt(), UIUtils.dip2Px(context, 78f).toInt())
        heightAnimator?.duration = 400
        heightAnimator?.interpolator = interpolator
        heightAnimator?.addUpdateListener { animation -> moveTipsUpUpdate(animation) }
        heightAnimator!!.start()
    }

    /**
     * Runs 1500 ms after initView. On the first entry in the process, if the gesture holder
     * reports volume below 2.0, it lifts the tip to 78 dp, shows the low-volume text and dismisses
     * it 3000 ms later.
     */
    private fun showVolumeTipsIfNeeded() {
        if ( isFirstEntranceApp){
            if (playbackMaskSpecificActions.volume < 2.0f) {
                val bottomTipsView = getBottomTipsView()
                bottomTipsView?.let {
                    val layoutParams =
                        (it.layoutParams as ViewGroup.MarginLayoutParams)
                    // 78 dp matches the margin used while the mask is shown, since the mask is
                    // still up 1500 ms after entry.
                    layoutParams.bottomMargin = UIUtils.dip2Px(context, 78f).toInt()
                    it.layoutParams = layoutParams
                }
                bottomTipsView?.let{
                    val text: String = getString(R.string.classroom_playback_volume_low)
                    it.showTips(text)
                }
                handler.postDelayed(speedChoiceRunnable, 3000L)
            }
        }
        // Cleared even when the tip was not shown, so later entries never check volume again.
        isFirstEntranceApp = false
    }

    /**
     * Public entry for the root view's touches. A secondary finger going down returns false
     * without reaching the detector, and ACTION_UP always ends the running gesture even while
     * isSharingScreen consumes the rest.
     */
    fun handleRootViewTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent?.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return false
        }
        if (motionEvent?.action == MotionEvent.ACTION_UP) {
            // Checked with action, not actionMasked, so only the plain single-pointer up ends the
            // gesture here.
            playbackMaskSpecificActions.finishGesture()
        }
        if (isSharingScreen) {
            return true
        }
        return mSingleFingerDetector.onTouchEvent(motionEvent)
    }

    /**
     * Runs on every room-info emission: initBackgroundPlay is a no-op after the first, then the
     * session title becomes the lesson id and the subtitle the room name.
     */
    private fun bindBackgroundPlay(roomName: String) {
        initBackgroundPlay()
        backgroundAudioManager?.let {
            val activity = this.activity as? ClassroomActivity
            it.updateSessionInfo(
                title = activity?.getLessonId() ?: "",
                subTitle = roomName
            )
        }

        // Without a cover URL the session keeps no icon from this call; with one, the fetched
        // bitmap or the default cover is set once the load finishes.
        val coverUrl = (activity as? ClassroomActivity)?.getLessonCover() ?: ""
        if (coverUrl.isNotEmpty()) {
            val url = coverUrl
            FrescoHelper.fetchBitmap(
                Uri.parse(coverUrl),
                object : FrescoHelper.BitmapCallback {
                    override fun onBitmapReady(bitmap: Bitmap?) {
                        backgroundAudioManager?.updateSessionInfo(
                            icon = bitmap
                        )
                        Log.d(
                            "BackgroundPlayControl",
                            "封面图加载成功 ： $url "
                        )
                    }

                    override fun onBitmapFailed(throwable: Throwable?) {
                        Log.d(
                            "BackgroundPlayControl",
                            "封面图加载失败 ： $url ${throwable?.message}"
                        )
                        // If the fragment has detached by the time the load fails, no fallback
                        // icon is set.
                        val ctx = context ?: return
                        val bitmap = ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_playback_default_cover
                        )?.toBitmap()
                        backgroundAudioManager?.updateSessionInfo(
                            icon = bitmap
                        )
                    }
                }
            )
        }
    }

    /**
     * Order matters: the gesture holder must exist before the detector's callback points at it,
     * the injected controller is used for listeners, and both lateinit runnables are assigned
     * before anything posts them.
     */
    override fun initView() {
        // The fragment becomes the listener, so gesture results come back through the override
        // methods above.
        playbackMaskSpecificActions = VolumeBrightnessGesture(activity).apply {
            listener = this@PlaybackMaskFragment
        }

        // Double taps need their own listener on the detector; without it doubleClickEvent would
        // never be reached.
        mSingleFingerDetector = GestureDetectorCompat(context, maskGesture).apply {
            setOnDoubleTapListener(maskGesture)
        }

        maskGesture.apply {
            callback = playbackMaskSpecificActions
            playbackFragment = this@PlaybackMaskFragment
        }
        // Loads the current volume and brightness, then hooks the window callback so hardware keys
        // reach the gesture holder.
        playbackMaskSpecificActions.refreshVolume()
        playbackMaskSpecificActions.initBrightness()
        playbackMaskSpecificActions.hookWindowCallback()
        view?.findViewById<RelativeLayout>(R.id.rl_mask_root)?.isFocusableInTouchMode = true
        (ServiceManager.getService(ITextureView::class.java) as TextureViewImpl).addTextureViewListener(
            this
        )
        speedChoiceRunnable = Runnable {
            if (ViewUtils.isActivityGone(activity)) {
                return@Runnable
            }
            getBottomTipsView()?.dismissTips()
        }
        setDinFont(view?.findViewById<TextView>(R.id.tv_current_time)!!)
        setDinFont(view?.findViewById<TextView>(R.id.tv_duration)!!)
        setDinFont(view?.findViewById<TextView>(R.id.tv_current_time_division)!!)
        setDinFont(view?.findViewById<TextView>(R.id.tv_current_time_big)!!)
        setDinFont(view?.findViewById<TextView>(R.id.segmentation)!!)
        setDinFont(view?.findViewById<TextView>(R.id.tv_duration_big)!!)
        // Shows the mask on entry and arms the 5000 ms auto-hide.
        changeVisibility(true)
        rePostDelayedHideMask()
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener{
            // Cancels the auto-hide and hides the mask before leaving, so no hide runs after back
            // is pressed.
            handler.removeCallbacks(hideTitleRunnable)
            changeVisibility(false)
            activity?.onBackPressed()
        }
        view?.findViewById<ImageView>(R.id.iv_play)?.setOnClickListener{
            // The hide timer restarts so the mask stays up for 5000 ms after the button press.
            doPlayOrPause()
            rePostDelayedHideMask()
        }
        view?.findViewById<ImageView>(R.id.iv_more)!!.setOnClickListener{
            showMoreActionFragment()
            PlaybackTracker.reportSettingClick(params)
        }
        view?.findViewById<TextView>(R.id.tv_speed)!!.setOnClickListener{
            showSpeedChoiceFragment()
            PlaybackTracker.reportSpeedClick(params)
        }
        view?.findViewById<ImageView>(R.id.iv_window_area)!!.setOnClickListener{
            rePostDelayedHideMask()
            // Toggles the window area through areaController, if present, and swaps the icon to
            // match the new state.
            areaController?.let {
                val visible = !it.isAreaVisible(ClassroomArea.WindowArea)
                it.setAreaVisible(ClassroomArea.WindowArea, visible)
                view?.findViewById<ImageView>(R.id.iv_window_area)!!
                    .setImageResource(if (visible) R.drawable.ic_window_area_show else R.drawable.ic_window_area_hide)
            }
        }
        view?.findViewById<ImageView>(R.id.iv_interact_area)!!.setOnClickListener{
            rePostDelayedHideMask()
            // When hiding the interact area the parent's unauthorized tip is hidden; when showing
            // it the tip comes back only for an unauthorized user.
            areaController?.let {
                val visible = !it.isAreaVisible(ClassroomArea.InteractArea)
                if (!visible) {
                    (parentFragment as? BaseClassroomFragment)?.view?.findViewById<TextView>(R.id.tv_unauthorized_tip)?.visibility = View.GONE
                } else {
                    val fragment = (parentFragment as? BaseClassroomFragment)
                    if (fragment?.isUnauthorizedUser() == true) {
                        (parentFragment as? BaseClassroomFragment)?.view?.findViewById<TextView>(R.id.tv_unauthorized_tip)?.visibility = View.VISIBLE
                    }
                }
                it.setAreaVisible(ClassroomArea.InteractArea, visible)
                view?.findViewById<ImageView>(R.id.iv_interact_area)!!
                    .setImageResource(if (visible) R.drawable.ic_interact_area_show else R.drawable.ic_interact_area_hide)
            }
        }
        // Turns off the split track so the thumb does not cut a gap in the progress track.
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)?.setSplitTrack(false)
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)?.setOnSeekBarChangeListener(seekBarChangeListener)
        // From here on, player callbacks update the controls; onDestroyView removes the same
        // listener.
        playbackController.addPlayerListener(playStatusListener)
        roomManager.roomInfoLiveData.observe(viewLifecycleOwner,
            Observer {
                bindRoomName(it)
            })
        showVolumeIfNeedRunnable = Runnable {
            if (ViewUtils.isActivityGone(activity)) {
                return@Runnable
            }
            showVolumeTipsIfNeeded()
        }
        // Delayed 1500 ms; the runnable checks the activity first, since it may be finishing by
        // then.
        handler.postDelayed(showVolumeIfNeedRunnable, 1500)
    }

    private fun setDinFont(textView: TextView) {
        // Loads the font from assets on each call, once per label in initView.
        textView.typeface = Typeface.createFromAsset(context?.assets, "fonts/din_alternate_bold.ttf")
    }

    /**
     * These do-methods forward raw detector callbacks to maskGesture unchanged.
     */
    override fun doOnDown(event: MotionEvent?) {
        maskGesture.onDown(event)
    }

    override fun doOnLongPress(event: MotionEvent?) {
        maskGesture.onLongPress(event)
    }

    override fun doOnSingleTapConfirmed(event: MotionEvent?) {
        maskGesture.onSingleTapConfirmed(event)
    }

    override fun doOnDoubleTap(event: MotionEvent?):Boolean {
        return maskGesture.onDoubleTap(event)
    }

    override fun doOnScroll(downEvent: MotionEvent?, moveEvent: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return maskGesture.onScroll(downEvent, moveEvent, distanceX, distanceY)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields exist before any later
        // lifecycle step uses them.
        ComponentFinder.find(PlaybackMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * Each shown dialog raises the shared dialog counter; while it is nonzero the mask is hidden
     * and its auto-hide cancelled.
     */
    override fun onShow(fragment: DialogFragment) {
        SlideBarDialogFragment.setSlideBarDialogCount(SlideBarDialogFragment.getSlideBarDialogCount() + 1)

        if (SlideBarDialogFragment.getSlideBarDialogCount() != 0) {
            handler.removeCallbacks(hideTitleRunnable)
            changeVisibility(false)
        }
    }

    /**
     * The mask returns only when the last dialog closes and no toast flag is set; a set toast flag
     * is cleared instead, leaving the mask hidden this once.
     */
    override fun onDismiss(fragment: DialogFragment) {
        SlideBarDialogFragment.setSlideBarDialogCount(SlideBarDialogFragment.getSlideBarDialogCount() - 1)

        if (SlideBarDialogFragment.getSlideBarDialogCount() == 0 && !SlideBarDialogFragment.getSlidebarShowToast()) {
            changeVisibility(true)
            rePostDelayedHideMask()
        } else {
            if (SlideBarDialogFragment.getSlidebarShowToast()) {
                SlideBarDialogFragment.setSlidebarShowToast(false)
            }
        }
    }

    /**
     * Called for each roomInfoLiveData value; it sets the title and refreshes the background
     * session.
     */
    private fun bindRoomName(info: RoomInfo){
        view?.findViewById<TextView>(R.id.tv_room_name)?.text = info.room_name
        bindBackgroundPlay(info.room_name)
    }

    /**
     * Reports the segment since lastLogStartTime unless the double-tap icon's tag is false
     * (paused) and no force is given; a null tag before the first callback also reports. Example:
     * currentTimeMs 90000, start 30000, rate 2.0 gives 60000 and 30000.
     */
    private fun doPlaybackDurationLogReport(forceReport : Boolean = false) {
        val isPlaying = view?.findViewById<ImageView>(R.id.iv_double_tap_play)
        if (isPlaying?.tag != false || forceReport) {
            // abs keeps the length positive after a backward seek made the current time smaller
            // than the segment start.
            val logDuration = abs(currentTimeMs - lastLogStartTime)
            PlaybackTracker.reportPlaybackDuration(params,lastLogRate.toString(), logDuration, (logDuration / lastLogRate).toInt() )
            lastLogStartTime = currentTimeMs
        }
    }

    /**
     * Spins the play/pause icon into place over 300 ms: from -90 degrees when resuming (isShrink
     * true), from 90 when pausing.
     */
    private fun pausePlayAnimation(isShrink : Boolean) {
        val fromDegrees = if (isShrink) -90f else 90f
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_play), "rotation", fromDegrees, 0f)
        animator.duration = 300L
        animator.interpolator = interpolator
        animator.start()
    }

    /**
     * Acts only on a real change: show only when the top bar is GONE, hide only when it is
     * VISIBLE. The hide sets GONE when the slide ends, so the bar counts as showing during the 400
     * ms hide.
     */
    private fun changeVisibility(isShow: Boolean) {
        if (isShow && view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_top)?.visibility == View.GONE) {
            // Both bars are made visible before animating, so the fade-in from alpha 0 is actually
            // seen.
            view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_top)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_bottom)?.visibility = View.VISIBLE
            showMaskAnimation(view?.findViewById(R.id.cl_playback_mask_top), true)
            showMaskAnimation(view?.findViewById(R.id.cl_playback_mask_bottom), false)
            moveTipsUp()
            return
        }
        if (!isShow && view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_top)?.visibility == View.VISIBLE) {
            hideMaskAnimation(view?.findViewById(R.id.cl_playback_mask_top), true)
            hideMaskAnimation(view?.findViewById(R.id.cl_playback_mask_bottom), false)
            moveTipsDown()
        }
    }

    /**
     * The icon's tag holds the state: true means playing, so pause; false means paused, so play;
     * null (before any player callback) does nothing.
     */
    private fun doPlayOrPause(fromDoubleTap: Boolean = false) {
        if (view?.findViewById<ImageView>(R.id.iv_play)?.tag == true) {
            doPlaybackDurationLogReport()
            playbackController.stopPlayback()
            PlaybackTracker.reportPause(params, false)
        } else if (view?.findViewById<ImageView>(R.id.iv_play)?.tag == false) {
            // At position 0 it seeks to 0 before starting, so playback starts from the beginning.
            if (currentTimeMs == 0) {
                playbackController.seekTo(0)
            }
            playbackController.startPlayback()
            PlaybackTracker.reportPause(params, true)
            // On a double-tap resume the centered play icon is faded out at once instead of
            // waiting for pauseRunnable.
            if (fromDoubleTap) {
                hideDoubleTapAnimation()
            }
        }
    }

    /**
     * Restores the chosen rate through the same setVolume call changePlaySpeed uses, fades out the
     * long-press badge and stops its animation when the fade ends.
     */
    override fun longPressEnd() {
        playbackMaskSpecificActions.vibrator.vibrate(50L)
        playbackController.setVolume(speedChoice)
        playbackMaskSpecificActions.longPressed = false
        view?.findViewById<RelativeLayout>(R.id.rl_long_press_speed)!!.animate()
            .alpha(0f).setInterpolator(LinearInterpolator()).setDuration(180)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<RelativeLayout>(R.id.rl_long_press_speed)?.visibility = View.GONE
                    view?.findViewById<LottieAnimationView>(R.id.lottie_long_press_speed)?.cancelAnimation()
                }
            }).start()
        PlaybackTracker.reportLongPress(params)
        // Reports the time spent at the boosted value, e.g. started at 40000 ms, ended at 52000 ms
        // gives 12000; the next normal segment starts now.
        PlaybackTracker.reportDurationAtRate(params, currentTimeMs - longPressLogTime)
        lastLogStartTime = currentTimeMs
    }

    /**
     * Ignored while paused. Outside vertical mode the volume and brightness overlays are hidden so
     * they do not overlap the long-press badge.
     */
    override fun longPressStart() {
        if (view?.findViewById<ImageView>(R.id.iv_play)?.tag == false) {
            return
        }
        if (!playbackMaskSpecificActions.verticalMode) {
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_volume)?.visibility = View.GONE
            view?.findViewById<LottieAnimationView>(R.id.lottie_volume)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.bg_volume_top)?.visibility = View.GONE
            view?.findViewById<LottieAnimationView>(R.id.lottie_light)?.visibility = View.GONE
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_light)?.visibility = View.GONE
        }
        playbackMaskSpecificActions.vibrator.vibrate(50L)
        // Logs and records the start only on the first call of a press, so repeated callbacks do
        // not split the segment.
        if (!playbackMaskSpecificActions.longPressed) {
            doPlaybackDurationLogReport()
            longPressLogTime = currentTimeMs
        }
        playbackMaskSpecificActions.longPressed = true
        // Temporary value passed to setVolume while the finger is down; longPressEnd puts
        // speedChoice back.
        playbackController.setVolume(3.0f)
        view?.findViewById<RelativeLayout>(R.id.rl_long_press_speed)!!.alpha = 0f
        view?.findViewById<RelativeLayout>(R.id.rl_long_press_speed)!!.visibility = View.VISIBLE
        // The looping badge animation plays only after its 180 ms fade-in finishes.
        view?.findViewById<RelativeLayout>(R.id.rl_long_press_speed)!!.animate()
            .alpha(1f).setInterpolator(LinearInterpolator()).setDuration(180)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<LottieAnimationView>(R.id.lottie_long_press_speed)?.playAnimation()
                }
            }).start()
    }

    /**
     * Registered in initView and removed in onDestroyView. It turns player events into icon tags,
     * labels, seek bar values and media-session state, which the rest of the fragment reads.
     */
    private val playStatusListener = object : PlayerListener {

        override fun onPlayerReady() {
            AppLogger.debug(TAG, "onRelease")
        }

        override fun onPlayerPause() {
            // The first pause after entering never shows the double-tap icon; later pauses show it
            // only when isDoubleTap was set.
            if (!isFirstInClassroom) {
                if (isDoubleTap) {
                    isDoubleTap = false
                    showDoubleTapAnimation()
                }
            }
            pausePlayAnimation(isShrink = false)
            isFirstInClassroom = false
            AppLogger.debug(TAG, "onPause")
            // Hides the double-tap icon 2000 ms after the pause unless a resume removes the
            // callback first.
            handler.postDelayed(pauseRunnable, 2000L)
            view?.findViewById<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.ic_playback_play)
            // These tags are the play state that doPlayOrPause, longPressStart and
            // doPlaybackDurationLogReport read.
            view?.findViewById<ImageView>(R.id.iv_play)?.tag = false
            view?.findViewById<ImageView>(R.id.iv_double_tap_play)?.tag = false
            currentIsPlaying = false
            backgroundAudioManager?.updateSessionInfo(playbackState = PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onPlayerResume() {
            currentIsPlaying = true
            AppLogger.debug(TAG, "onPlay")
            isDoubleTap = false
            pausePlayAnimation(isShrink = true)
            // Cancels the pending icon hide from the previous pause.
            handler.removeCallbacks(pauseRunnable)
            view?.findViewById<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.ic_playback_pause)
            view?.findViewById<ImageView>(R.id.iv_play)?.tag = true
            view?.findViewById<ImageView>(R.id.iv_double_tap_play)?.tag = true
            backgroundAudioManager?.updateSessionInfo(playbackState = PlaybackStateCompat.STATE_PLAYING)
        }

        // Forces a final duration report, passes through start and stop so the controller ends
        // paused, and resets the displayed position to 0.
        override fun onPlayerStart() {
            AppLogger.debug(TAG, "onComplete")
            doPlaybackDurationLogReport(true)
            playbackController.startPlayback()
            playbackController.stopPlayback()
            onProgress(0)
            currentIsPlaying = false
            backgroundAudioManager?.updateSessionInfo(playbackState = PlaybackStateCompat.STATE_PAUSED)
            if(playbackMaskSpecificActions.longPressed) {
                // Ends a long press still in progress so the badge and rate do not stay stuck.
                playbackMaskSpecificActions.finishGesture()
            }
            // Clears the segment start so the next observed position opens a new segment.
            lastLogStartTime = -1
        }

        override fun onPlayerError(error: PlayerException) {
            AppLogger.debug(TAG, "onError")
            // Reports the error to monitoring; the controls are not changed.
            EnsureManager.ensureNotReachHere(error, "playback playStatusListener onError")
        }

        override fun onVolumeChanged(volume: Float) {
        }

        override fun onStateChanged(playState: Int) {
            super.onStateChanged(playState)
            AppLogger.debug(TAG, "playStatusListener bufferProgressPercent: progress => $playState")
            // The state value is written into the seek bar's secondary progress.
            updateProgress(bufferProgressPercent = playState)
        }

        override fun onTeacherChanged(teacherId: String, duration: Int, lastOffset: Long) {
            super.onTeacherChanged(teacherId, duration, lastOffset)
            // Stores the lesson length in ms; until it arrives duration is 0, so onProgress skips
            // bar updates and seeks resolve to 0.
            this@PlaybackMaskFragment.duration = duration
            updateTimeInfo(durationMs = duration)
        }


        override fun onProgress(progress: Int) {
            AppLogger.debug(TAG, "playStatusListener onProgress: progress => $progress")
            // Player positions are dropped while the user drags, so the thumb stays under the
            // finger.
            if (isTracking) {
                return
            }
            updateTimeInfo(currentTimeMs = progress)
            // The duration guard avoids dividing by zero before onTeacherChanged has given a
            // length.
            if (duration > 0) {
                // Example: progress 150000 ms with duration 600000 gives a bar value of 2500.
                updateProgress(progress = (progress * SEEK_BAR_MAX / duration).toInt())
                backgroundAudioManager?.updateSessionInfo(pos = progress.toLong(), duration = duration.toLong())
            }
        }

        override fun onBufferingChanged(isBuffering: Boolean) {
            AppLogger.debug(TAG, "onSeekLoading:$isBuffering")
        }

        override fun onSeekComplete(isSeeking: Boolean, percent: Long) {
            AppLogger.debug(TAG, "onSeek:$isSeeking,$percent")
        }
    }

    /**
     * Handles direct touches on the progress bar: time labels follow the drag, the seek happens
     * only on release, and the hide timer is held off during the drag.
     */
    private val seekBarChangeListener = object :
        SeekBar.OnSeekBarChangeListener{
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Stops the auto-hide while the thumb is held and closes the running log segment.
            handler.removeCallbacks(hideTitleRunnable)
            clickCount = 0
            isTracking = true
            isClickSeekBar = true
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!
                .thumb = resources.getDrawable(R.drawable.classroom_video_progress_solid)
            AppLogger.debug(TAG, "SeekBar onStartTrackingTouch")
            doPlaybackDurationLogReport()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Re-arms the auto-hide. It does not remove an earlier post first, unlike
            // rePostDelayedHideMask.
            handler.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!
                .thumb = resources.getDrawable(R.drawable.classroom_video_progress)
            AppLogger.debug(TAG, "SeekBar onStopTrackingTouch")
            clickCount = 0
            isTracking = false
            isClickSeekBar = false
            view?.findViewById<ConstraintLayout>(R.id.cl_seek_preview)!!.visibility = View.GONE
            // Converts the released bar value to ms, e.g. 5000 of 10000 in a 600000 ms lesson
            // seeks to 300000.
            seekBar?.let { playbackController.seekTo((it.progress / SEEK_BAR_MAX * duration).toInt()) }
            lastLogStartTime =  currentTimeMs
        }

        override fun onProgressChanged(seekBar: SeekBar?, prog: Int, isChanging: Boolean) {
            clickCount++
            if (clickCount >= 2 && isClickSeekBar) {
                view?.findViewById<ConstraintLayout>(R.id.cl_seek_preview)!!.visibility = View.VISIBLE
            }
            // Only user-driven changes move the time label; changes from updateProgress leave it
            // alone.
            if (isChanging) {
                updateTimeInfo(currentTimeMs = (prog / SEEK_BAR_MAX * duration).toInt())
            }
        }
    }

    /**
     * Writes the animated margin into the tip's layout params and reassigns them, since changing
     * the object alone does not trigger a new layout.
     */
    private fun moveTipsDownUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        getBottomTipsView()?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = animatedValue as Int
            it.layoutParams = it.layoutParams
        }
    }

    private fun moveTipsUpUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        getBottomTipsView()?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = animatedValue as Int
            it.layoutParams = it.layoutParams
        }
    }

    /**
     * Logs the new rate, stores it for the dialog and long press, and applies it through
     * setVolume. The tip is placed at 28 dp, shows the new speed and is dismissed 3000 ms later.
     */
    override fun changePlaySpeed(rate: Float) {
        PlaybackTracker.reportSpeedRate(params, rate)
        speedChoice = rate
        playbackController.setVolume(rate)
        getBottomTipsView()?.let {
            it.layoutParams =
                (it.layoutParams as ViewGroup.MarginLayoutParams).also { supp ->
                    supp.bottomMargin = UIUtils.dip2Px(context, 28f).toInt()
                }
        }

        val rateStr: String
        // Rate 1.5 labels the button "1.5X"; 1.0 shows the plain unit text and the restore-normal
        // message.
        if (rate != 1.0f) {
            rateStr = getString(R.string.classroom_playback_speed_prefix) + rate + getString(R.string.classroom_playback_speed_unit)
            view?.findViewById<TextView>(R.id.tv_speed)!!.text = "${rate}" + "X"
        } else {
            rateStr = getString(R.string.classroom_playback_restore_normal_speed)
            view?.findViewById<TextView>(R.id.tv_speed)!!.text = getString(R.string.classroom_playback_speed_unit)
        }
        getBottomTipsView()?.let {
            it.showTips(getString(R.string.classroom_playback_speed_change, rateStr))
        }

        // Removing first ensures a dismiss posted by an earlier speed change cannot cut this tip
        // short.
        handler.removeCallbacks(speedChoiceRunnable)
        handler.postDelayed(speedChoiceRunnable, 3000)
        (activity as? AppReviewHandler)?.setAppReviewSpeedChanged(true)
        // Reports the segment at the old rate before lastLogRate changes, so the time is charged
        // to the rate it played at.
        doPlaybackDurationLogReport()
        lastLogRate = rate
    }

    /**
     * Shows only the brightness controls. A light value of 0.4 sets the bar to 40 and the
     * animation to 1 - 0.4 = 0.6.
     */
    override fun moveVerticalToAdjustLight(light: Float) {
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_volume)?.visibility = View.GONE
        view?.findViewById<LottieAnimationView>(R.id.lottie_volume)?.visibility= View.GONE
        view?.findViewById<LottieAnimationView>(R.id.lottie_light)!!.visibility= View.VISIBLE
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_light)!!.visibility= View.VISIBLE
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_light)!!.progress= (100 * light).toInt()
        view?.findViewById<LottieAnimationView>(R.id.lottie_light)!!.progress= (1 - light)
    }

    /**
     * Either argument may be given alone; a null one leaves that part of the bar unchanged. The
     * main value also becomes lastProgress, the base for horizontal drags.
     */
    private fun updateProgress(progress: Int? = null, bufferProgressPercent: Int? = null) {
        progress?.let {
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)?.progress = it
            lastProgress = it
        }
        bufferProgressPercent?.let {
            view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)?.secondaryProgress = it
        }
    }

    /**
     * The over-length guard applies only when both values are given; a single value is always
     * applied.
     */
    private fun updateTimeInfo(currentTimeMs: Int? = null, durationMs: Int? = null) {
        if (currentTimeMs != null && durationMs != null && (currentTimeMs > durationMs)) {
            return
        }
        currentTimeMs?.let {
            view?.findViewById<TextView>(R.id.tv_current_time)?.text = DateTimeUtils.formatDuration(it)
            view?.findViewById<TextView>(R.id.tv_current_time_big)!!.text = view?.findViewById<TextView>(R.id.tv_current_time)!!.text
            this.currentTimeMs = it
            // Opens a logged segment at the first position seen after a reset to -1.
            if (lastLogStartTime == -1) {
                lastLogStartTime =  this.currentTimeMs
            }
        }
        durationMs?.let {
            view?.findViewById<TextView>(R.id.tv_duration)?.text =
                DateTimeUtils.formatDuration(it)
            view?.findViewById<TextView>(R.id.tv_duration_big)!!.text = view?.findViewById<TextView>(R.id.tv_duration)!!.text
        }
    }

    fun moveHorizontalToDoSomePrepare() {
    }

    /**
     * Previews a horizontal drag: the bar becomes lastProgress plus half the delta scaled to
     * 10000, e.g. 2500 + 0.1 * 10000 / 2 = 3000. The label shows that position; the seek happens
     * in actionUpToAdjustProgress.
     */
    override fun moveHorizontalToAdjustProgress(progressDelta: Float) {
        handler.removeCallbacks(hideTitleRunnable)
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!
            .thumb = resources.getDrawable(R.drawable.classroom_video_progress_solid)
        isTracking = true
        changeVisibility(true)
        // Closes the log segment only when the drag begins, before the gesture holder switches to
        // horizontal mode.
        if (!playbackMaskSpecificActions.horizontalMode) {
            doPlaybackDurationLogReport()
        }
        view?.findViewById<ConstraintLayout>(R.id.cl_seek_preview)!!.visibility = View.VISIBLE
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!.progress = lastProgress + ((progressDelta * SEEK_BAR_MAX) / 2).toInt()
        updateTimeInfo(currentTimeMs = (view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_progress)!!.progress / SEEK_BAR_MAX * duration).toInt())
    }

    /**
     * Ignored while brightness mode is active. volumeLocked stays set until action up, which then
     * unlocks and schedules the panel fade 2000 ms later.
     */
    override fun moveVerticalToAdjustVolume(volume: Float, isActionUp: Boolean) {
        if (playbackMaskSpecificActions.brightnessMode) {
            return
        }
        playbackMaskSpecificActions.volumeLocked = true
        view?.findViewById<LottieAnimationView>(R.id.lottie_light)?.visibility = View.GONE
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_light)?.visibility = View.GONE
        view?.findViewById<LottieAnimationView>(R.id.lottie_volume)!!.visibility = View.VISIBLE
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_volume)!!.visibility= View.VISIBLE
        // Volume 7.5 sets the bar to 75 and the animation to 1 - 7.5 / 15 = 0.5; volumes of 15 and
        // above are clamped to 0.
        view?.findViewById<AppCompatSeekBar>(R.id.seek_bar_volume)!!.progress= (10 * volume).toInt()
        val progress = 1 - volume / 15 * 1.0f
        view?.findViewById<LottieAnimationView>(R.id.lottie_volume)!!.progress= if (progress > 0) progress else 0f
        if (isActionUp) {
            playbackMaskSpecificActions.volumeLocked = false
            handler.postDelayed(hideVolumeAndLightRunnable, 2000L)
        }
    }

    override fun doActionOnScale(x: Float, y: Float) {
        if (gestureGide.isLottieShowIng()) {
            gestureGide.closeLottie()
        }
    }

    /**
     * Routes key-driven changes through the same volume display, with key-up acting as action up.
     */
    override fun keyEventToAdjustProgress(progress: Float, isKeyUp: Boolean) {
        moveVerticalToAdjustVolume(progress, isKeyUp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the video-size observers once the view lifecycle owner exists.
        initLiveData()
    }

    override fun onPause() {
        // For purchased lessons, fills the shared float-window data from the activity ids and room
        // info, using empty strings where a value is missing; onStop then binds it.
        if (parentFragment is ClassroomPlaybackFragment && (parentFragment as ClassroomPlaybackFragment).currentIsPurchased() == true) {
            FloatConfig.data.apply {
                shareUrl = ((activity as? ClassroomActivity)?.getCourseId() ?:"" )
                imageUrl = ((activity as? ClassroomActivity)?.getLessonId() ?:"" )
                name = (roomManager.roomInfoLiveData.value?.teacher_avatar ?: "")
                subtitle = (roomManager.roomInfoLiveData.value?.room_name ?: "")
                isVisible = false
                isPinned = false
                autoHide = true
                coverUrl = (roomManager.roomInfoLiveData.value?.teacher_name ?: "")
                videoUrl = (roomManager.roomInfoLiveData.value?.teacher_id ?: "")
                (activity as? ClassroomActivity)?.apply {
                    tag = ("snssdk2989://classroom/playback?course_id=" + getCourseId() + "&class_type=large&room_id=" + (roomManager.roomInfoLiveData.value?.room_id ?: "")  + "&lesson_id=" + getLessonId() + "&is_purchased=true")
                }
                // Stores the position as a whole percent, e.g. 30000 of 120000 ms gives 25; with
                // no known duration it is 0.
                position = (duration.let {
                    if (it > 0) (currentTimeMs.toFloat() / duration * 100).toInt() else 0
                })
            }
        }
        super.onPause()
    }

    /**
     * Slides the top bar up 50 px or the bottom bar down 50 px over 400 ms while fading alpha to 0
     * over 180 ms. When the slide ends both bars become GONE and the gesture guide is shown.
     */
    private fun hideMaskAnimation(view: View?, isTitle: Boolean) {
        if (view == null) {
            return
        }
        val distance: Float = if (isTitle) 50f else -50f
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -distance)
        translateAnimation.duration = 400L
        translateAnimation.interpolator = interpolator
        view.startAnimation(translateAnimation)
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                this@PlaybackMaskFragment.view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_top)?.visibility = View.GONE
                this@PlaybackMaskFragment.view?.findViewById<ConstraintLayout>(R.id.cl_playback_mask_bottom)?.visibility = View.GONE
                gestureGide.showLottie()
            }

            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = 180L
        animator.start()
    }

    /**
     * Skipped in horizontal mode. Otherwise it fades to alpha 1 over 180 ms while sliding from 50
     * px above (top) or below (bottom) to rest over 400 ms.
     */
    private fun showMaskAnimation(view: View?, isTitle: Boolean) {
        if (playbackMaskSpecificActions.horizontalMode || view == null) {
            return;
        }
        val distance: Float = if (isTitle) 50f else -50f
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 180L
        val translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", -distance, 0f)
        translationYAnimator.interpolator = interpolator
        translationYAnimator.duration = 400L
        val set = AnimatorSet()
        set.playTogether(animator, translationYAnimator)
        set.start()
    }

}
