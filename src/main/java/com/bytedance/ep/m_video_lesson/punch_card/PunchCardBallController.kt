/*
 * Drives a floating punch-card ball on the video lesson page, made of a progress ring, a Lottie
 * view and a draggable layer inside one frame. bind finds the views, runs initBall and adds a
 * scroll listener that slides the ball aside and fades it while the list is dragged, then brings
 * it back one second after scrolling stops. initBall sets the progress from the day's card detail,
 * registers this controller with PunchCardManager, and loads the Lottie in the background before
 * posting the first show or hide to the main thread. The manager then calls the show, hide,
 * progress and finish overrides, and release undoes the registration, the listener, the pending
 * callback and the timer.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.uikit.base.SaveProgressBar
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.toast.DragLayout
import com.bytedance.ep.uikit.base.toast.OnDragClickListener
import com.bytedance.ep.utils.TaskExecutor
import java.util.Timer

class PunchCardBallController : PunchCardBall {

    private var progressBar: SaveProgressBar? = null
    private var dragLayout: DragLayout? = null
    private var lottieView: LottieAnimationView? = null
    private var ballLayout: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var userScrolling: Boolean = false
    private var dataProvider: PlayerStateProvider? = null
    private lateinit var context: Context
    /**
     * Ease-out curve with control points (0,0) and (0.58,1), used only by the ball's horizontal
     * slide.
     */
    private val interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
    private val timer = Timer()
    private val handler = WeakHandler(null)
    private var finishListener: Animator.AnimatorListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Slides the ball from 42dp back to 0 and raises alpha from 0.6 to 1, and passing false clears
     * userScrolling when it ends so the next drag can hide the ball again.
     */
    private val hideRunnable = Runnable {
        animateBall(0.6f, 1.0f, dpToPxInt(42).toFloat(), 0f, false)
    }

    @MainThread
    override fun shouldHideBall() {
        // Does nothing before bind has found the layout, and the manager flag is cleared only when
        // visibility actually changes, so repeated calls have no effect.
        val singleBallLayout = ballLayout ?: return
        if (singleBallLayout.visibility == View.VISIBLE) {
            singleBallLayout.visibility = View.GONE
            PunchCardManager.instance.setBallShown(false)
        }
    }

    /**
     * 每日打卡结束的动画
     */
    @MainThread
    override fun showEverydayFinishLottie() {
        // Skips the animation when the ball is not bound or not visible.
        val singleBallLayout = ballLayout
        if (singleBallLayout == null || singleBallLayout.visibility != View.VISIBLE) return
        // The listener from an earlier call is removed first, so only one stays on the Lottie view.
        finishListener?.let { lottieView?.removeAnimatorListener(it) }
        finishListener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                //播放时把原来的进度条隐藏
                progressBar?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // After the finish animation the whole ball is hidden, but the manager's shown
                // flag is not changed here.
                ballLayout?.visibility = View.GONE
            }
        }.also { lottieView?.addAnimatorListener(it) }
        lottieView?.playAnimation()
    }

    /**
     * Timer.cancel is final, so this controller's timer cannot be scheduled again after release.
     */
    fun release() {
        PunchCardManager.instance.unregisterBall(this)
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        handler.removeCallbacks(hideRunnable)
        timer.cancel()
    }

    @MainThread
    override fun shouldShowBall() {
        // The ball appears only once the Lottie has loaded and completion should still be shown,
        // and only a GONE ball is switched, so an INVISIBLE one is left alone.
        if (PunchCardManager.instance.isLottieLoaded() && PunchCardManager2.shouldShowCompletion()) {
            val singleBallLayout = ballLayout ?: return
            if (singleBallLayout.visibility == View.GONE) {
                singleBallLayout.visibility = View.VISIBLE
                PunchCardManager.instance.setBallShown(true)
            }
        }
    }

    /**
     * Returns 0 when no progress bar is bound.
     */
    val progress: Float
        get() = progressBar?.progress ?: 0f

    @MainThread
    private fun initBall() {
        //设置默认进度为0
        progressBar?.progress = 0f
        //设置进度条的具体进度
        PunchCardManager2.getPunchCardDetail2()?.let { detail ->
            val pro = (detail.dateCardTime * 100) / (if (detail.singleCardTime != 0) detail.singleCardTime else 1)
            progressBar?.progress = (if (pro <= 100) pro else 100).toFloat()
        }
        progressBar?.setStrokeWidth(4f.dpToPx())
        progressBar?.setRoundProgressGradient(intArrayOf(PunchCardManager.instance.getBallGlowColor(),
                PunchCardManager.instance.getProgressColorEnd(), PunchCardManager.instance.getProgressColorStart()))
        progressBar?.setGradient(intArrayOf(PunchCardManager.instance.getBallTrackColor(),
                PunchCardManager.instance.getBallShadowColor()))
        dragLayout?.setOnClickListener(object : OnDragClickListener {
            override fun onClick() {
                val punchCardDialog = PunchCardBottomPanelFragment()
                // The bound root must belong to a VideoLessonActivity, whose fragment manager
                // hosts the bottom panel.
                punchCardDialog.show((context as VideoLessonActivity).supportFragmentManager, "punch_card_bottom_tag")
                LessonLogger.getLessonLogger(context)?.let {
                    // Logs the click with the current progress truncated to an integer, or 0 when
                    // there is no bar.
                    it.sendLandscapeClick("half", progressBar?.progress?.toInt() ?: 0)
                }
            }
        })
        // Registration lets PunchCardManager call the show, hide, progress and finish overrides on
        // this ball.
        PunchCardManager.instance.registerBall(this)

        // Lottie loading runs on TaskExecutor, and the visibility change is posted to the main
        // looper because setBallShown touches views.
        TaskExecutor.getInstance().execute(Runnable {
            //设置lottie动画
            PunchCardManager.instance.loadLottie(lottieView, PunchCardManager.instance.getBallPath())
            Handler(Looper.getMainLooper()).post { setBallShown(PunchCardManager2.shouldShowCompletion()) }
        })
    }

    @MainThread
    override fun changeBallProgress(ballProgress: Float) {
        // At 100 or more the manager is told the ball is no longer shown, yet the view's
        // visibility is left unchanged and the value is still written.
        if (ballProgress >= 100) {
            PunchCardManager.instance.setBallShown(false)
        }
        progressBar?.progress = ballProgress
    }

    @MainThread
    fun setBallShown(show: Boolean) {
        PunchCardManager.instance.setBallShown(show)
        // Before the Lottie has loaded only the manager flag is recorded, and shouldShowBall makes
        // the view visible later.
        if (PunchCardManager.instance.isLottieLoaded()) {
            //如果加载完成，就正常展示或者隐藏
            ballLayout?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun bind(root: View, recyclerView: RecyclerView?, dataProvider: PlayerStateProvider) {
        this.dataProvider = dataProvider
        this.context = root.context
        this.progressBar = root.findViewById(R.id.vl_punch_card_progress_bar)
        this.dragLayout = root.findViewById(R.id.vl_punch_card_drag_layer)
        this.lottieView = root.findViewById(R.id.vl_punch_card_ball_lottie_view)
        this.ballLayout = root.findViewById(R.id.vl_punch_card_ball_layout)
        // Detaches the listener from the previously bound list, so repeated bind calls do not
        // stack listeners on it.
        scrollListener?.let { this.recyclerView?.removeOnScrollListener(it) }
        this.recyclerView = recyclerView
        initBall()

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->{
                        // Every idle restarts the one-second delay, so the ball returns one second
                        // after the last scroll stops.
                        handler.removeCallbacks(hideRunnable)
                        handler.postDelayed(hideRunnable, 1000)
                    }
                    // userScrolling turns true only when the hide animation ends, so further drags
                    // while the ball is hidden do not replay it, and the show animation resets it.
                    RecyclerView.SCROLL_STATE_DRAGGING -> if (!userScrolling) {
                        animateBall(1.0f, 0.6f, 0f, dpToPxInt(42).toFloat(), true)
                    }
                    else -> {}
                }
            }
        }.also { this.recyclerView?.addOnScrollListener(it) }
    }

    private fun animateBall(alphaFrom: Float, alphaTo: Float, translationFrom: Float, translationTo: Float, scrolling: Boolean) {
        val animatorSet = AnimatorSet()
        // Translation lasts 250 ms on the ease curve and alpha lasts 200 ms linearly, and both run
        // together.
        val translationX = ObjectAnimator.ofFloat<View>(ballLayout, View.TRANSLATION_X, translationFrom, translationTo)
        translationX.duration = 250L
        translationX.interpolator = interpolator

        val alphaAnim = ObjectAnimator.ofFloat<View>(ballLayout, View.ALPHA, alphaFrom, alphaTo)
        alphaAnim.duration = 200L
        alphaAnim.interpolator = LinearInterpolator()
        animatorSet.playTogether(translationX, alphaAnim)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The flag is set at the end rather than the start, so a drag during the 250 ms
                // slide can start another hide.
                userScrolling = scrolling
            }
        })
        animatorSet.start()
    }

}
