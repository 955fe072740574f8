/*
 * Shows a timed break tip over the classroom: a looping animation, a countdown text and a progress
 * bar. In a live room it anchors to the room's real begin time, or to the moment a paused room is
 * seen without one. A repeating Rx timer opens the tip at the 40-minute mark of each cycle, and a
 * per-second countdown hides it again. In playback there is no countdown: the player's progress
 * alone decides whether a static tip is shown or hidden. All timers share one CompositeDisposable,
 * and view teardown clears it and unregisters both listeners.
 */
package com.bytedance.ep.m_classroom.k12

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeAndAdd
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomCloseState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class K12TipsFragment : Fragment(R.layout.fragment_k12_tips), RoomEventListener {
    companion object {
        private val ARG_IS_PLAYBACK = "is_playback"
        private val TAG = K12TipsFragment::class.java.simpleName
        /**
         * Countdown length in seconds. It is also the progress bar's max, so the bar value equals
         * the seconds left.
         */
        private val TIPS_TOTAL_TIME = 600L
        /**
         * Cycle length in milliseconds: 3,000,000 ms is 50 minutes. A tip that starts at minute 40
         * and runs 600 seconds ends exactly at the cycle boundary.
         */
        private val TIPS_INTERVAL = 3000 * 1000L
        fun newInstance(isPlayback: Boolean): K12TipsFragment {
            val bundle = Bundle().apply {
                putBoolean(ARG_IS_PLAYBACK, isPlayback)
            }
            val fragment = K12TipsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * requireArguments throws if the fragment was built without a bundle, so instances should come
     * from newInstance.
     */
    private val isPlayback by lazy {
        requireArguments().getBoolean(ARG_IS_PLAYBACK)
    }
    private var roomManager: RoomService? = null
    private var playStatusHandler: PlaybackCallback? = null
    /**
     * Holds the cycle timer and every running countdown; clearing it in onDestroyView stops any
     * later emission from touching the removed view.
     */
    private val disposables = CompositeDisposable()
    private val playStatusListener = object : PlayerListenerStub() {

        override fun onPlayerStart() {
            super.onPlayerStart()
            hideTipsView()
        }

        override fun onProgress(progress: Int) {
            super.onProgress(progress)
            AppLogger.debug(TAG, "progress:$progress")
            // Worked case: progress 2,500,000 mod 3,000,000 is 2,500,000, which is at least
            // 2,400,000, so the tip shows. Progress 3,100,000 leaves 100,000, so the tip hides.
            // The tip covers the last 10 minutes of each 50-minute cycle.
            if (progress % TIPS_INTERVAL >= 40 * 60 * 1000) showK12TipsInPlayback() else hideTipsView()
        }
    }

    private fun hideTipsView() {
        requireView().findViewById<LottieAnimationView>(R.id.tipsLottieView).cancelAnimation()
        requireView().findViewById<ConstraintLayout>(R.id.tipsRootView).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        requireView().findViewById<LottieAnimationView>(R.id.tipsLottieView).cancelAnimation()
        // Unregisters with the same listener object passed to onStart in initListener.
        playStatusHandler?.onStop(playStatusListener)
        roomManager?.removeEnterRoomListener(this)
    }

    private fun initDependency() {
        roomManager = RoomComponentHolder.core?.getServices()?.get(RoomService::class.java) as? RoomService
        playStatusHandler = RoomComponentHolder.core?.getServices()?.get(PlaybackCallback::class.java) as? PlaybackCallback
    }

    /**
     * If either service was not found, the null-safe calls register nothing and no tip ever
     * appears.
     */
    private fun initListener() {
        if (isPlayback) {
            playStatusHandler?.onStart(playStatusListener)
        } else {
            roomManager?.addEnterRoomListener(this)
            roomManager?.roomInfoLiveData?.observe(viewLifecycleOwner) {
                AppLogger.debug(TAG, "roomInfo.observe")
                // The begin time is multiplied by 1000 to match the currentTimeMillis scale used
                // in startCountdownTask. A zero value means no start yet, and that case is left to
                // onRoomStatusChanged.
                if (it.real_begin_ts > 0) startCountdownTask(it.real_begin_ts * 1000)
            }
        }
    }

    override fun onEnterRoom(message: Any) {
    }

    override fun onExitRoom(message: Any) {
    }

    override fun onRoomStatusChanged(status: RoomCloseState) {
        if (status is RoomCloseState.Paused) {
            // With no recorded begin time, the cycle is anchored at the pause moment, so the first
            // tip comes 40 minutes later.
            if (roomManager?.roomInfoLiveData?.value?.real_begin_ts == 0L) {
                startCountdownTask(System.currentTimeMillis())
            }
        } else if (status is RoomCloseState.Close) {
            hideTipsView()
        }
    }

    private fun initView() {
        requireView().findViewById<ProgressBar>(R.id.tipsProgressBar).max = TIPS_TOTAL_TIME.toInt()
        // Starts full so the bar matches the first countdown value of 600 seconds left.
        requireView().findViewById<ProgressBar>(R.id.tipsProgressBar).progress = requireView().findViewById<ProgressBar>(R.id.tipsProgressBar).max
        requireView().findViewById<TextView>(R.id.tipsTextView).typeface = Typeface.createFromAsset(context?.assets, "fonts/din_alternate_bold.ttf");
    }

    // Tips start 40 minutes into every interval and run for TIPS_TOTAL_TIME seconds.
    private fun startCountdownTask(beginTimestamp: Long) {
        // Worked case: 95 minutes after the begin time, the elapsed 5,700,000 ms mod 3,000,000
        // gives 2,700,000, which is minute 45 of the current cycle. The delay is then 3,000,000 −
        // 2,700,000 + 2,400,000 = 2,700,000 ms, so the next tip starts at minute 140.
        val beginDuration = (System.currentTimeMillis() - beginTimestamp) % TIPS_INTERVAL
        val delay = if (40 * 60 * 1000 > beginDuration) 40 * 60 * 1000 - beginDuration else TIPS_INTERVAL - beginDuration + 40 * 60 * 1000
        AppLogger.debug(TAG, "delay:$delay")
        // Joining inside the tip window shows the rest of the tip at once. At minute 45,
        // (2,700,000 − 2,400,000) / 1000 = 300, so the countdown starts with 300 seconds left.
        if (40 * 60 * 1000 < beginDuration) showK12Tips((beginDuration - 40 * 60 * 1000) / 1000 % TIPS_TOTAL_TIME)
        // The first tick comes after the delay, then one every 50 minutes. Each tick starts a
        // fresh countdown from zero.
        Observable.interval(delay, TIPS_INTERVAL, TimeUnit.MILLISECONDS).applySchedulers()
                .doOnNext {
                    showK12Tips()
                }.doOnError {
                    EnsureManager.ensureNotReachHere(it)
        }.subscribeAndAdd(disposables) {}
    }

    private fun showK12Tips(start: Long = 0) {
        AppLogger.debug(TAG, "start:$start")
        // A tip that is already visible is left running, so overlapping calls never stack two
        // countdowns.
        if (requireView().findViewById<ConstraintLayout>(R.id.tipsRootView).visibility == View.VISIBLE) return
        requireView().findViewById<ConstraintLayout>(R.id.tipsRootView).visibility = View.VISIBLE
        val lottie = requireView().findViewById<LottieAnimationView>(R.id.tipsLottieView)
        lottie.setRepeatCount(ValueAnimator.INFINITE)
        lottie.setRepeatMode(ValueAnimator.RESTART)
        lottie.playAnimation()
        // The count of 600 − start + 1 emits every value from start through 600. The remaining
        // time, 600 − it, falls to 0 before completion hides the tip.
        Observable.intervalRange(start, TIPS_TOTAL_TIME - start + 1, 0, 1L, TimeUnit.SECONDS).applySchedulers()
                .doOnNext {
                    AppLogger.debug(TAG, it.toString())
                    requireView().findViewById<TextView>(R.id.tipsTextView).text = DateTimeUtils.formatDuration(((TIPS_TOTAL_TIME - it).toInt()) * 1000)
                    requireView().findViewById<ProgressBar>(R.id.tipsProgressBar).progress = (TIPS_TOTAL_TIME - it).toInt()
                }
                .doOnComplete {
                    AppLogger.debug(TAG, "OnComplete")
                    hideTipsView()
                }.doOnError {
                    EnsureManager.ensureNotReachHere(it)
                }.subscribeAndAdd(disposables) {}
    }

    private fun showK12TipsInPlayback() {
        // Only the root view's visibility guards the layout changes below, so they run once per
        // hidden-to-visible change.
        if (requireView().findViewById<ConstraintLayout>(R.id.tipsRootView).visibility == View.VISIBLE) return
        requireView().findViewById<ConstraintLayout>(R.id.tipsRootView).visibility = View.VISIBLE
        val lottie = requireView().findViewById<LottieAnimationView>(R.id.tipsLottieView)
        lottie.setRepeatCount(ValueAnimator.INFINITE)
        lottie.setRepeatMode(ValueAnimator.RESTART)
        lottie.playAnimation()
        (requireView().findViewById<TextView>(R.id.tipsTextView).layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginEnd = UIUtils.dip2Px(requireView().findViewById<TextView>(R.id.tipsTextView).context, 10F).toInt()
            requireView().findViewById<TextView>(R.id.tipsTextView).layoutParams = this
        }
        requireView().findViewById<TextView>(R.id.tipsTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        requireView().findViewById<TextView>(R.id.tipsTextView).text = getString(R.string.k12_playback_tips)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar and font are set up before the listeners can trigger a tip.
        // initDependency must run before initListener, which reads the services it fills in.
        initView()
        initDependency()
        initListener()
    }
}
