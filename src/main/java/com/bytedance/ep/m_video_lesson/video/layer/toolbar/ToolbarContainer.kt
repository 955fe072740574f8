/*
 * Hosts three toolbar layouts (half-screen, full-screen and portrait) inside one FrameLayout and
 * routes the toolbar contract's calls to them. Some calls go to all three layers or to the two
 * full-screen ones, but most go only to currentToolbar, which setAllVisible picks. Showing and
 * hiding run as fade-and-slide animations built with quickAnimate. There is one handle per kind of
 * animation, and each is ended before a new run of the same kind starts, so two runs of one kind
 * never overlap. topShown and lockShown record the state each animation ended in.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.layer.util.isToolbarShowing
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.uikit.base.dpToPx

internal class ToolbarContainer(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), ToolBarContract.ToolBarView {

    /**
     * Kept alongside the copies handed to each layer in setCallback.
     */
    private var callback: ToolBarContract.ToolBarCallback? = null

    /**
     * One handle per animation kind, so a new run can end the previous run of the same kind before
     * it starts.
     */
    private var toolbarAnimator: AnimatorSequenceBuilder.AnimatorHandle? = null
    private var lockAnimator: AnimatorSequenceBuilder.AnimatorHandle? = null
    private var maskAnimator: AnimatorSequenceBuilder.AnimatorHandle? = null

    /**
     * Set from the show flag when a toolbar animation ends, so it reflects the last finished run,
     * not one still in progress.
     */
    private var topShown = true
    /**
     * Guards setFullscreen and starts true, so setFullscreen(true) before any hide returns at
     * once.
     */
    private var lockShown = true

    private val halfScreenToolbar: ToolBarLayer
    private val fullScreenToolbar: ToolBarLayer
    private val portraitToolbar: ToolBarLayer
    /**
     * Starts as the half-screen layer and is reassigned only in setAllVisible.
     */
    private var currentToolbar: ToolBarLayer

    init {
        View.inflate(context, R.layout.layout_video_toolbar, this)

        halfScreenToolbar = findViewById(R.id.halfScreenLayout)
        fullScreenToolbar = findViewById(R.id.fullScreenLayout)
        portraitToolbar = findViewById(R.id.portraitFullScreenLayout)

        currentToolbar = halfScreenToolbar
    }

    /**
     * Runs three animations together and returns the started handle. All views fade over 180 ms,
     * linearly. Top views slide between -50dp and 0, and bottom views between +50dp and 0, over
     * 400 ms on an ease-out curve. For example, hiding moves the top views from 0 to -50dp and the
     * bottom views from 0 to +50dp while alpha goes from 1 to 0.
     */
    private fun createToolbarAnimator(
            show: Boolean,
            topViews: List<View>,
            bottomViews: List<View>) = quickAnimate {
        together {
            animate {
                setTargets(mutableListOf<View>().apply {
                    addAll(topViews)
                    addAll(bottomViews)
                })
                animateAlpha(if (show) 0f else 1f, if (show) 1f else 0f)
                duration = 180L
                interpolator = LinearInterpolator()
            }
            animate {
                setTargets(topViews)
                if (show) {
                    animateTranslationY((-50f).dpToPx(), 0f.dpToPx())
                } else {
                    animateTranslationY(0f.dpToPx(), (-50f).dpToPx())
                }
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                duration = 400L
            }
            animate {
                setTargets(bottomViews)
                if (show) {
                    animateTranslationY(50f.dpToPx(), 0f)
                } else {
                    animateTranslationY(0f, 50f.dpToPx())
                }
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                duration = 400L
            }
            duration = 400L
        }
        // Both directions make the container visible at the start; hiding does not set it GONE, so
        // the views simply end at alpha 0 and off their resting position.
        setOnStart {
            visibility = View.VISIBLE
        }
        setOnEnd {
            topShown = show
        }
    }.startAnimator()

    /**
     * Turns the mask on for the current layer and off for the other two.
     */
    private fun updateToolbarSelection() {
        portraitToolbar.setMaskVisible(portraitToolbar == currentToolbar)
        fullScreenToolbar.setMaskVisible(fullScreenToolbar == currentToolbar)
        halfScreenToolbar.setMaskVisible(halfScreenToolbar == currentToolbar)
    }

    /**
     * The half-screen layer does not receive mark comments.
     */
    override fun showMarkComment(comment: Comment, mark: Mark?, data: HashMap<String, Any>) {
        fullScreenToolbar.showMarkComment(comment, mark, data)
        portraitToolbar.showMarkComment(comment, mark, data)
    }

    override fun setCallback(cb: ToolBarContract.ToolBarCallback) {
        callback = cb
        halfScreenToolbar.apply {
            setToolBarCallBack(cb)
        }
        fullScreenToolbar.apply {
            setToolBarCallBack(cb)
        }
        portraitToolbar.apply {
            setToolBarCallBack(cb)
        }
    }

    /**
     * The contract's progress call goes to each layer's lock call on all three layers;
     * setLockVisible below does the reverse, and only on the current layer.
     */
    override fun setProgressVisible(show: Boolean, shouldAnimate: Boolean) {
        halfScreenToolbar.setLockVisible(show, shouldAnimate)
        fullScreenToolbar.setLockVisible(show, shouldAnimate)
        portraitToolbar.setLockVisible(show, shouldAnimate)
    }

    /**
     * The mask moves opposite to the punch card: show=true animates the mask out and leaves it
     * GONE.
     */
    override fun setPunchCardVisible(show: Boolean, shouldAnimate: Boolean) {
        currentToolbar.setPunchCardVisible(show, shouldAnimate)
        animateMask(show, shouldAnimate)
    }

    fun resetCurrentToolbar() {
        currentToolbar.hide()
    }

    /**
     * Acts only on the first mask view of the current layer and does nothing if there is none.
     * With lock=true, alpha goes from 1 to 0 and scale from 1 to 0.4 over 200 ms, and the view
     * then turns GONE; lock=false plays the reverse and leaves it visible. Without animation, only
     * visibility is set.
     */
    private fun animateMask(lock: Boolean, shouldAnimate: Boolean) {
        val animView = currentToolbar.getAnimateLockMask().firstOrNull()
        if (!shouldAnimate) {
            animView?.visibility = if (lock) View.GONE else View.VISIBLE
            return
        }
        animView?.let { mask ->
            maskAnimator?.endIfRunning()
            maskAnimator = quickAnimate {
                together {
                    animate {
                        setTargets(listOf(mask))
                        animateAlpha(if (lock) 1f else 0f, if (lock) 0f else 1f)
                        duration = 200L
                        interpolator = LinearInterpolator()
                    }
                    animate {
                        setTargets(listOf(mask))
                        if (lock) {
                            animateScale(1f, 0.4f)
                        } else {
                            animateScale(0.4f, 1f)
                        }
                        duration = 200L
                        interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
                    }
                }
                setOnStart {
                    mask.visibility = View.VISIBLE
                }
                setOnEnd {
                    // Only the hiding direction changes visibility at the end.
                    if (lock) mask.visibility = View.GONE
                }
            }.startAnimator()
        }
    }

    /**
     * visible together with setMask picks the portrait layer, visible alone picks full-screen, and
     * anything else picks half-screen. For example, (true, false, …) selects fullScreenToolbar.
     */
    override fun setAllVisible(visible: Boolean, setMask: Boolean, punchCardVisible: Boolean, immediately: Boolean) {
        currentToolbar = when {
            visible && setMask -> portraitToolbar
            visible -> fullScreenToolbar
            else -> halfScreenToolbar
        }
        updateToolbarSelection()

        // Unless forced, only animate out while the toolbar is reported as showing
        if (!immediately && !context.isToolbarShowing()) {
            return
        }
        // Hides the newly selected layer's views, so after a switch the toolbar stays out until
        // setBottomVisible(true).
        animateToolbarOut()
    }

    override fun setLockVisible(show: Boolean, shouldAnimate: Boolean) {
        currentToolbar.setProgressVisible(show, shouldAnimate)
    }

    override fun isLockedState(): Boolean = currentToolbar.isLocked()

    /**
     * Forwards to each layer's setTopVisible.
     */
    override fun setLocked(show: Boolean) {
        fullScreenToolbar.setTopVisible(show)
        portraitToolbar.setTopVisible(show)
        halfScreenToolbar.setTopVisible(show)
    }

    override fun setLeftMargin(leftMargin: Int) {
        currentToolbar.setLeftMargin(leftMargin)
    }

    override fun getLeftMargin(): Int = currentToolbar.getLeftMargin()

    /**
     * Animates the current layer's lock buttons. Showing fades them in over 180 ms and slides them
     * from +50dp to 0 over 200 ms; hiding plays the reverse and sets them GONE. lockShown changes
     * only when a run ends, so a call with true made while a hide is still running returns here
     * and the hide finishes.
     */
    fun setFullscreen(show: Boolean) {
        if (show == lockShown) return
        val leftView = currentToolbar.getAnimateLockBtn()
        lockAnimator?.endIfRunning()
        lockAnimator = quickAnimate {
            together {
                animate {
                    setTargets(mutableListOf<View>().apply {
                        addAll(leftView)
                    })
                    animateAlpha(if (show) 0f else 1f, if (show) 1f else 0f)
                    duration = 180L
                    interpolator = LinearInterpolator()
                }
                animate {
                    setTargets(leftView)
                    if (show.not()) {
                        animateTranslationX(0f, 50f.dpToPx())
                    } else {
                        animateTranslationX(50f.dpToPx(), 0f)
                    }
                    interpolator = LinearInterpolator()
                    duration = 200L
                }
            }
            setOnStart {
                leftView.forEach {
                    it.visibility = View.VISIBLE
                }
            }
            setOnEnd {
                lockShown = show
                leftView.forEach {
                    it.visibility = if (show) View.VISIBLE else View.GONE
                }
            }
        }.startAnimator()
    }

    /**
     * Forwards to each layer's setFullscreen.
     */
    override fun setTopVisible(show: Boolean) {
        halfScreenToolbar.setFullscreen(show)
        portraitToolbar.setFullscreen(show)
        fullScreenToolbar.setFullscreen(show)
    }

    /**
     * Only the full-screen and portrait layers have their bottom part switched.
     */
    fun setMask(show: Boolean) {
        fullScreenToolbar.setBottomVisible(show)
        portraitToolbar.setBottomVisible(show)
    }

    fun pause() {
        currentToolbar.pause()
    }

    // The view's members that mirror the layouts' (ToolBarLayer) go to the current layout.
    override fun show() {
        currentToolbar.show()
    }

    override fun setMaskVisible(visible: Boolean) {
        currentToolbar.setMaskVisible(visible)
    }

    override fun setPlaying(playing: Boolean) {
        currentToolbar.setPlaying(playing)
    }

    /**
     * The current layer's mask is switched on before the views animate in.
     */
    private fun animateToolbarIn() {
        val views = currentToolbar.getAnimateTopLayout()
        val bottomViews = currentToolbar.getAnimateBottomLayout()
        currentToolbar.setMaskVisible(true)
        toolbarAnimator?.endIfRunning()
        toolbarAnimator = createToolbarAnimator(show = true, topViews = views, bottomViews = bottomViews)
    }

    private fun animateToolbarOut() {
        val views = currentToolbar.getAnimateTopLayout()
        val bottomViews = currentToolbar.getAnimateBottomLayout()
        toolbarAnimator?.endIfRunning()
        toolbarAnimator = createToolbarAnimator(show = false, topViews = views, bottomViews = bottomViews)
        // release runs after the hide animation has been started; a half-screen layer also records
        // its tips as shown.
        currentToolbar.release()
        (currentToolbar as? HalfScreenToolbarLayout)?.markHalfTipsShown()
    }

    /**
     * Returns 0 when the container is INVISIBLE or GONE, so callers offset nothing for a hidden
     * toolbar.
     */
    override fun getBottomLayoutHeight(): Int =
        if (visibility == View.VISIBLE) {
            currentToolbar.getBottomLayoutHeight()
        } else {
            0
        }

    /**
     * The punch card progress is read from the portrait layer and truncated by toInt; the last
     * argument tags the kind of click.
     */
    fun reportPortraitFull(type: String) {
        LessonLogger.getLessonLogger(context)?.onHalfFullClick(portraitToolbar.getPunchCardBallProgress().toInt(), type, "portrait_full")
    }

    fun reportLandscapeFull(type: String) {
        LessonLogger.getLessonLogger(context)?.onHalfFullClick(portraitToolbar.getPunchCardBallProgress().toInt(), type, "landscape_full")
    }

    fun applyCurrentToolbarState(state: Boolean) {
        currentToolbar.applyState(state)
    }

    /**
     * Showing runs in order: reset the layer, hide it, show it again, animate the top and bottom
     * views in, then bring the lock buttons back.
     */
    override fun setBottomVisible(visible: Boolean) {
        if (visible) {
            enterToolbar()
            resetCurrentToolbar()
            refreshToolbar()
            animateToolbarIn()

            // Has no effect unless the lock buttons were last animated out.
            setFullscreen(true)
        } else {
            animateToolbarOut()
        }
    }

    override fun onClose() {
        currentToolbar.onClose()
    }

    override fun hide() {
    }

    override fun clearMarks() {
        visibility = View.GONE
    }

    override fun setMarks(marks: MutableList<Mark>) {
        fullScreenToolbar.setMarks(marks)
        portraitToolbar.setMarks(marks)
    }

    private fun enterToolbar() {
        currentToolbar.reset()
    }

    private fun refreshToolbar() {
        currentToolbar.show()
    }

    /**
     * Acts only while the container is VISIBLE and the current layer is the full-screen one.
     */
    override fun reset() {
        if (visibility == View.VISIBLE) {
            (currentToolbar as? FullScreenToolbarLayout)?.showLockLayout()
        }
    }

    override fun updateProgress(progress: Long, duration: Long) {
        currentToolbar.updateProgress(progress, duration)
    }

    override fun showTitle(show: Boolean, title: String) {
        currentToolbar.showTitle(show, title)
    }

    /**
     * The dragging flag is passed to the current layer's setPlaying.
     */
    override fun setOnProgressDragging(onProgressDragging: Boolean) {
        currentToolbar.setPlaying(onProgressDragging)
    }
}
