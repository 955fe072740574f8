/*
 * A RelativeLayout that turns a vertical drag into an expand-or-collapse animation of a list of
 * DragTarget views. onInterceptTouchEvent watches the gesture until it passes the touch slop in
 * the allowed direction. At that point it computes pivots and start rects and moves pinned targets
 * into a container view, leaving Space placeholders in their old parents. onTouchEvent then waits
 * for ACTION_UP or ACTION_CANCEL and compares the drag distance with
 * ContainerConfig.dismissThreshold. A distance at or past the threshold runs expand(), which moves
 * each target toward its endRect. A shorter one runs collapse(), which returns the targets to
 * their start state and puts them back through restoreViews().
 */
package com.bytedance.ep.uikit.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space

import com.bytedance.ep.uikit.R
import com.bytedance.ep.uikit.animation.Interpolators
import com.bytedance.ep.utils.ViewUtils

import java.util.LinkedList

class ExpandableDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    companion object

    /**
     * Hooks the layout calls during a gesture. onDragScroll returning true abandons the current
     * gesture. onAnimatorSetup receives the expand AnimatorSet before any animators are added to
     * it.
     */
    interface DragCallback {
        fun canStartDrag(rect: Rect): Boolean
        fun onTouchDown(x: Float, y: Float)
        fun onDragScroll(dx: Float, dy: Float): Boolean
        fun onDragStart()
        fun onExpandStart()
        fun onExpandEnd()
        fun onCollapseEnd()
        fun onAnimatorSetup(animatorSet: AnimatorSet)
    }

    /**
     * Consulted first in dispatchTouchEvent. Returning true makes the whole layout skip the event.
     */
    interface TouchInterceptor {
        fun onInterceptTouch(view: View, motionEvent: MotionEvent?): Boolean
    }

    /**
     * One animated view. beginRect and endRect are the rects expand() animates between; a missing
     * beginRect is filled from the view's current rect when a drag starts.
     */
    class DragTarget {
        var view: View? = null
        var beginRect: Rect? = null
        var endRect: Rect? = null
        /**
         * 0 animates translation and scale; any other value resizes the view through
         * createRectAnimators.
         */
        var mode: Int = 0
        /**
         * Pinned targets are reparented into the container for the drag and restored afterwards.
         */
        var isPinned: Boolean = false
        var isAlignX: Boolean = true
        var isAlignY: Boolean = true
        var isScaleXEnabled: Boolean = true
        var isScaleYEnabled: Boolean = true
    }

    /**
     * What restoreViews needs to put a pinned view back: its old parent, layout params and the
     * Space that held its slot.
     */
    class TargetState {
        var parentGroup: ViewGroup? = null
        var pivotX: Float = 0.toFloat()
        var pivotY: Float = 0.toFloat()
        var originalParams: ViewGroup.LayoutParams? = null
        var placeholder: View? = null
    }

    /**
     * Settings for the drag container and the dismiss decision.
     */
    class ContainerConfig {
        /**
         * Pixel distance compared against dragOffset on ACTION_UP or ACTION_CANCEL; equal or
         * greater expands.
         */
        var dismissThreshold: Float = 0.toFloat()
        /**
         * A color resource id; prepareContainer resolves it with resources.getColor.
         */
        var backgroundColor: Int = 0
        /**
         * 1 inserts moved targets at child index 0, below existing children; other values append
         * them on top.
         */
        var moveMode: Int = 0
        var targetContainer: FrameLayout? = null
    }

    private var callback: DragCallback? = null
    var enableDrag = true

    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()
    /**
     * Vertical distance from startY at release; in bidirectional mode this is the absolute value.
     */
    private var dragOffset: Float = 0.toFloat()
    /**
     * A target's index in this list is the key for its entry in savedStates.
     */
    private var targets: LinkedList<DragTarget> = LinkedList()
    // 为 true 时纵向任意方向拖拽都可触发，否则仅响应向下拖拽
    private var bidirectionalDrag: Boolean = false
    private var gestureDetector: GestureDetector? = null
    /**
     * Non-null from creation until its listener clears it; expand() and collapse() only build a
     * new set while theirs is null.
     */
    private var expandAnimator: AnimatorSet? = null
    private var collapseAnimator: AnimatorSet? = null
    /**
     * The activity's android.R.id.content view, found by unwrapping the context. It is null if no
     * Activity is reachable.
     */
    private val contentView: ViewGroup? by lazy {
        findActivity(context)?.findViewById<ViewGroup>(android.R.id.content)
    }
    /**
     * Receives the pinned targets during a drag. It is either config.targetContainer or
     * placeholderView.
     */
    private var containerView: FrameLayout? = null
    private var placeholderView: FrameLayout? = null
    /**
     * True when updatePivots saw at least one pinned target. It decides whether prepareContainer
     * picks a container.
     */
    private var hasSpecialTarget: Boolean = false
    private var containerLayoutParams: ViewGroup.LayoutParams? = null
    private var config: ContainerConfig = ContainerConfig()
    /**
     * Keyed by the target's index in targets. It is filled in prepareContainer and read in
     * restoreViews.
     */
    private var savedStates: HashMap<Int, TargetState> = HashMap()
    /**
     * Set once a drag is accepted and cleared when either animation finishes. It stops a second
     * start and makes ACTION_UP or ACTION_CANCEL settle the gesture.
     */
    private var dragStarted: Boolean = false
    var observableTouchEvent: TouchInterceptor? = null
    // 切换时不处理任何事件
    private var isBusy: Boolean = false

    private
    /**
     * Dragging needs at least one target, a callback and enableDrag.
     */
    val canDrag: Boolean
        get() = targets.isEmpty()
                .not() && callback != null && enableDrag

    /**
     * Centers each target's pivot on its beginRect so scale animations grow around the middle. For
     * example, a 100x60 rect gets pivot (50, 30).
     */
    private fun updatePivots() {
        hasSpecialTarget = false
        for (target: DragTarget in targets) {
            val mItemView: View = target.view ?: continue
            if (target.beginRect == null) {
                target.beginRect = ViewUtils.getViewRect(mItemView)
            }
            val mStartRect = target.beginRect!!
            mItemView.pivotX = mStartRect.width().toFloat() / 2
            mItemView.pivotY = mStartRect.height().toFloat() / 2
            if (target.isPinned) {
                hasSpecialTarget = true
            }
        }
    }

    /**
     * Runs once when a drag begins, after updatePivots. It picks the container, detaches stale
     * containers and reparents pinned targets into it, recording how to undo that.
     */
    private fun prepareContainer() {
        if (config.targetContainer != null && hasSpecialTarget) {
            containerView = config.targetContainer
            containerLayoutParams = containerView?.layoutParams
        } else if (config.targetContainer == null && hasSpecialTarget) {
            containerView = placeholderView
        }
        // States from a previous drag are dropped. The early returns below therefore leave
        // savedStates empty, and restoreViews then has nothing to move back.
        savedStates.clear()
        val contentView: ViewGroup = this.contentView ?: return
        val containerView = this.containerView ?: return
        // Expand and collapse later fade this background's alpha to 0.
        containerView.setBackgroundColor(resources.getColor(config.backgroundColor))
        // The placeholder is detached before it is re-added below, so it never has two parents.
        val placeholderParent = placeholderView?.parent
        (if(placeholderParent is ViewGroup) placeholderParent else null)?.removeView(placeholderView)
        // 获取到 container，避免被当做一个正常的 view 参与处理
        val container: View? = (contentView.findViewById<View>(R.id.container_id)).let {
            if (it is View) it else null
        }
        container?.apply {
            val containerParent = this.parent
            (if(containerParent is ViewGroup) containerParent else null)?.removeView(this)
        }
        // Only a placeholder container is added to the content view; a configured targetContainer
        // stays where it is.
        if (containerView == placeholderView)
            contentView.addView(containerView, containerLayoutParams)
        // 保存状态
        for (target: DragTarget in targets) {
            if (!target.isPinned) continue
            val targetView = target.view ?: continue
            val id = targets.indexOf(target)
            val saved = TargetState()
            val vParent = targetView.parent
            saved.parentGroup = (if(vParent is ViewGroup) vParent else null)
            saved.pivotX = targetView.pivotX
            saved.pivotY = targetView.pivotY
            saved.originalParams = targetView.layoutParams
            savedStates[id] = saved
        }
        // Each pinned view is sized and placed in the container to match its beginRect. Example:
        // beginRect left 40 with the container at left 10 gives a left margin of 30.
        for (target: DragTarget in targets) {
            if (!target.isPinned) continue
            val targetView = target.view ?: continue
            val params = FrameLayout.LayoutParams(targetView.width, targetView.height)
            // 参考 background view 获取偏移
            var mStartRect = target.beginRect
            if (mStartRect == null) {
                mStartRect = ViewUtils.getViewRect(targetView)
                target.beginRect = mStartRect
            } else {
                params.width = mStartRect.width()
                params.height = mStartRect.height()
            }
            mStartRect?.let {
                val offset = ViewUtils.getViewRect(containerView)
                params.setMargins(it.left - offset.left, it.top - offset.top, 0, 0)
            }
            val viewParent = targetView.parent
            (if(viewParent is ViewGroup) viewParent else null)?.let {
                // A Space takes the view's index and params so the original layout keeps its
                // shape. Its tag holds the view id so restoreViews can match it.
                val index = it.indexOfChild(targetView)
                val newView: View = Space(context)
                val viewParams = targetView.layoutParams
                // store identifier id
                newView.tag = targetView.id
                it.addView(newView, index, viewParams)
                it.removeView(targetView)
                savedStates[targets.indexOf(target)]?.placeholder = newView
            }
            when (config.moveMode) {
                1 -> containerView.addView(targetView, 0, params)
                else -> containerView.addView(targetView, params)
            }
        }
    }

    /**
     * Animates targets toward their endRects and fades the container background out over 300 ms.
     * Any target lacking a beginRect or endRect makes the whole expand fall back to collapse().
     */
    private fun expand() {
        if (!canDrag)
            return

        if (expandAnimator == null) {
            this.expandAnimator = AnimatorSet()
            // A running collapse is ended first so both sets never drive the same views.
            if (collapseAnimator != null && (collapseAnimator?.isRunning == true)) {
                collapseAnimator?.end()
            }
            callback?.onAnimatorSetup(expandAnimator!!)
            val animators: MutableList<ValueAnimator> = ArrayList<ValueAnimator>()
            var success = true // 标记一下是否有没添加上的
            for (target in targets) {
                val beginRect = target.beginRect
                val endRect = target.endRect
                if (endRect == null || beginRect == null) {
                    success = false
                    continue
                }
                // A target with no view stops expand() right here, before anything is started.
                val m = target.view ?: return

                val mStartX = beginRect.left.toFloat()
                val mStartY = beginRect.top.toFloat()
                val mStartWidth = beginRect.width()
                val mStartHeight = beginRect.height()

                // Pivot is centered, so translation shifts the center and scale matches the size.
                // Example: begin (0,0,100,100), end (50,300,250,500) gives translateX = 50 + 50 =
                // 100 and scaleX = 2.
                if (target.mode == 0) {
                    var translateY = m.translationY
                    var translateX = m.translationX
                    var scaleX = m.scaleX
                    var scaleY = m.scaleY
                    if (target.isAlignY) {
                        translateY = endRect.top - beginRect.top + (endRect.height() - mStartHeight).toFloat() / 2
                    }
                    if (target.isAlignX) {
                        translateX = endRect.left - beginRect.left + (endRect.width() - mStartWidth).toFloat() / 2
                    }
                    if (target.isScaleXEnabled) {
                        scaleX = endRect.width().toFloat() / (mStartWidth * 1.0f)
                    }
                    if (target.isScaleYEnabled) {
                        scaleY = endRect.height().toFloat() / (mStartHeight * 1.0f)
                    }
                    animators.addAll(createTransformAnimators(m, m.translationX, translateX, m.translationY, translateY, m.scaleX, scaleX, m.scaleY, scaleY))
                } else {
                    // Start rect keeps beginRect's origin but uses the view's current laid-out
                    // size.
                    val start = Rect(beginRect)
                    start.right = mStartX.toInt() + m.width
                    start.bottom = mStartY.toInt() + m.height
                    animators.addAll(createRectAnimators(m, start, endRect))
                }
            }
            if (animators.isNotEmpty()) {
                val first: AnimatorSet.Builder? = expandAnimator?.play(animators[0])
                for (i in 1 until animators.size) {
                    first?.with(animators[i])
                }
                // All animators plus this alpha fade run together through
                // AnimatorSet.play().with().
                containerView?.let { containerView ->
                    val remove: ValueAnimator = ValueAnimator.ofInt(containerView.background.alpha, 0)
                    remove.addUpdateListener { animation ->
                        containerView.background.alpha = animation.animatedValue as Int
                    }
                    first?.with(remove)
                }
                expandAnimator?.duration = 300
                expandAnimator?.interpolator = Interpolators.standard()
                expandAnimator?.addListener(object : AnimatorListenerAdapter() {
                    fun onAnimationDone() {
                        // After an expand finishes, isBusy makes onTouchEvent return false and
                        // ACTION_DOWN take the reset branch.
                        isBusy = true
                        this@ExpandableDragLayout.expandAnimator = null
                        callback?.onExpandEnd()
                        dragStarted = false
                        this@ExpandableDragLayout.containerView?.isClickable = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        onAnimationDone()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        onAnimationDone()
                    }
                })
            }
            // Starting is skipped when any target lacked a rect; the set is discarded and
            // collapse() runs instead.
            if (success)
                expandAnimator?.start()
            else { // add animations failed
                this.expandAnimator = null
                collapse()
            }
        }
    }

    /**
     * Returns targets to translation 0 and scale 1, or to beginRect for rect-mode targets, fading
     * the background. When done it restores reparented views.
     */
    private fun collapse() {
        if (!canDrag)
            return

        if (collapseAnimator == null) {
            this.collapseAnimator = AnimatorSet()
            // An expand already running takes precedence, so no collapse animators are built.
            if (expandAnimator != null && (expandAnimator?.isRunning == true)) {
                return
            }
            callback?.onExpandStart()
            val animators: MutableList<ValueAnimator> = ArrayList()
            for (target in targets) {
                val m = target.view ?: return
                if (target.mode == 0) {
                    animators.addAll(createTransformAnimators(m, m.translationX, 0f, m.translationY, 0f, m.scaleX, 1.0f, m.scaleY, 1.0f))
                } else {
                    // Rect-mode targets without a beginRect are skipped rather than stopping the
                    // loop.
                    val beginRect = target.beginRect ?: continue
                    val start = Rect(beginRect)
                    start.right = beginRect.left + m.width
                    start.bottom = beginRect.top + m.height
                    animators.addAll(createRectAnimators(m, start, beginRect))
                }
            }
            if (animators.isNotEmpty()) {
                var first: AnimatorSet.Builder? = collapseAnimator?.play(animators[0])
                for (i in 1 until animators.size) {
                    first?.with(animators[i])
                }
                // Unlike expand(), this checks for a missing background, both before building and
                // on every frame.
                containerView?.let { containerView ->
                    if (containerView.background != null) {
                        val remove: ValueAnimator = ValueAnimator.ofInt(containerView.background.alpha, 0)
                        remove.addUpdateListener { animation ->
                            if (containerView.background != null) {
                                containerView.background.alpha = animation.animatedValue as Int
                            }
                        }
                        first?.with(remove)
                    }
                }
                collapseAnimator?.duration = 300
                collapseAnimator?.interpolator = Interpolators.standard()
                collapseAnimator?.addListener(object : AnimatorListenerAdapter() {
                    fun onAnimationDone() {
                        this@ExpandableDragLayout.collapseAnimator = null
                        // Views go back to their original parents before onCollapseEnd, so the
                        // callback sees the restored hierarchy.
                        restoreViews()
                        callback?.onCollapseEnd()
                        dragStarted = false
                        this@ExpandableDragLayout.containerView?.isClickable = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        onAnimationDone()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        onAnimationDone()
                    }
                })
                collapseAnimator?.start()
            }
        }
    }

    /**
     * Undoes prepareContainer for every target with a saved state. The view is detached from
     * wherever it is now.
     */
    fun restoreViews() {
        containerView ?: return
        for (target in targets) {
            val targetView = target.view ?: continue
            val item = savedStates[targets.indexOf(target)] ?: continue

            val targetParent = targetView.parent
            (if(targetParent is ViewGroup) targetParent else null)?.removeView(targetView)
            // Restore views
            val ycontainer = item.parentGroup ?: continue
            val needic = item.placeholder
            // It is re-inserted only if its Space is still in the recorded parent and tagged with
            // the view's id. It then takes the Space's index with its original params, and the
            // Space is removed.
            if (ycontainer == needic?.parent && needic?.tag == targetView.id) {
                ycontainer.addView(targetView, ycontainer.indexOfChild(needic), item.originalParams)
                ycontainer.removeView(needic)
            }
        }
        val placeholderParent = placeholderView?.parent
        (if(placeholderParent is ViewGroup) placeholderParent else null)?.removeView(placeholderView)
    }

    /**
     * Exceptions thrown while drawing children are caught and printed instead of propagating.
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        try {
            super.dispatchDraw(canvas)
        } catch (npe: Exception) {
            npe.printStackTrace()
        }
    }

    /**
     * Follows the ContextWrapper chain through baseContext until an Activity appears, or returns
     * null.
     */
    private fun findActivity(context: Context?): Activity? {
        var act: Activity? = context as? Activity
        if(act == null) {
            when(context) {
                is ContextWrapper -> {
                    act = findActivity(context.baseContext)
                }
            }
        }
        return act
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (observableTouchEvent?.onInterceptTouch(this, ev) == true) {
            return false
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Touch events reach here only after onInterceptTouchEvent has accepted a drag or no child
     * consumed them. It returns true for every event it processes.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!canDrag || ev == null || isBusy)
            return false
        gestureDetector?.onTouchEvent(ev)
        // ACTION_UP and ACTION_CANCEL settle the gesture only after a drag has started.
        if ((ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) && dragStarted) {
            // Example: threshold 200, startY 100, release at 350 gives offset 250, so expand.
            // Release at 50 in downward-only mode gives -50, so collapse.
            dragOffset = if (bidirectionalDrag) Math.abs(ev.y - startY) else ev.y - startY
            if (dragOffset >= config.dismissThreshold) {
                expand()
            } else {
                collapse()
            }
        }
        // Keeps ancestors from taking the rest of the gesture once this layout is handling it.
        requestDisallowInterceptTouchEvent(true)
        return true
    }

    /**
     * Decides whether a vertical drag should be stolen from the children. It returns true only on
     * the move that starts a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!canDrag)
            return false
        val delegate = callback
        // canStartDrag is always asked about an empty Rect.
        if (delegate == null || !delegate.canStartDrag(Rect()))
            return false
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down during animation or while busy ends the animators and marks the gesture
                // as ignored.
                return if (expandAnimator == null && collapseAnimator == null && !isBusy) {
                    startX = ev.x
                    startY = ev.y
                    dragOffset = 0f
                    false
                } else {
                    expandAnimator?.end()
                    collapseAnimator?.end()
                    // Float.MIN_VALUE serves as a sentinel here. Later ACTION_MOVE events that see
                    // it return false at once.
                    startX = java.lang.Float.MIN_VALUE
                    startY = java.lang.Float.MIN_VALUE
                    false
                }
            }

            // Only ACTION_MOVE with a valid start reaches the checks below; every other action
            // returns false.
            MotionEvent.ACTION_MOVE -> if (startX == java.lang.Float.MIN_VALUE || startY == java.lang.Float.MIN_VALUE) return false
            else -> return false
        }
        val dx = ev.x - startX
        val dy = ev.y - startY
        // onTouchDown and onDragScroll are called on every qualifying move, not only once.
        delegate.onTouchDown(startX, startY)
        val vertical = delegate.onDragScroll(dx, dy)
        // When the callback claims the scroll, the sentinel cancels dragging for the rest of the
        // gesture.
        if (vertical) {
            startX = java.lang.Float.MIN_VALUE
            startY = java.lang.Float.MIN_VALUE
        } else if (if (bidirectionalDrag) Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > ViewConfiguration.get(context).scaledTouchSlop
                    else dy > 0f && dy > Math.abs(dx) && dy > ViewConfiguration.get(context).scaledTouchSlop) {
            // Downward-only mode needs dy positive, larger than |dx| and larger than the touch
            // slop. With slop 24, dy 30 and dx 10 start a drag.
            if (!dragStarted) {
                delegate.onDragStart()
                updatePivots()
                prepareContainer()
                requestDisallowInterceptTouchEvent(true)
                containerView?.isClickable = true
                dragStarted = true
                return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * Builds one animator that drives width, height and translation together from a single
     * animated coordinate. It returns an empty list when the view is already at end's top and
     * left.
     */
    private fun createRectAnimators(view: View, start: Rect, end: Rect): List<ValueAnimator> {
        val rects: MutableList<ValueAnimator> = ArrayList()
        val mStartWidth = start.width()
        val mStartHeight = start.height()
        val mStartLeft = start.left.toFloat()
        val mStartRight = mStartLeft + view.translationX
        val mStartTop = start.top.toFloat()
        val mStartBottom = mStartTop + view.translationY
        var f = 0.0f
        var yRect = -1f
        var xRect = -1f
        // Vertical position is preferred; horizontal drives the animation only when the tops
        // already match.
        if (mStartBottom != end.top.toFloat()) {
            yRect = end.top.toFloat()
            xRect = mStartBottom
        } else if (mStartRight != end.left.toFloat()) {
            yRect = end.left.toFloat()
            xRect = mStartRight
        }
        if (xRect == -1f && yRect == -1f) return rects
        val rectAnimator = ValueAnimator.ofFloat(xRect, yRect)
        rectAnimator.addUpdateListener { animation ->
            f = (animation.animatedValue as Float - xRect) / (yRect - xRect)
            val dv = (end.width() - mStartWidth) * f + mStartWidth
            val ev = (end.height() - mStartHeight) * f + mStartHeight
            val x = (end.left - mStartRight) * f + mStartRight - mStartLeft
            val y = (end.top - mStartBottom) * f + mStartBottom - mStartTop
            val params = view.layoutParams
            // Size changes apply only to margin-based params; translation is set in any case.
            if (params is ViewGroup.MarginLayoutParams) {
                params.width = dv.toInt()
                params.height = ev.toInt()
            }
            view.translationX = x
            view.translationY = y
            view.requestLayout()
        }
        rects.add(rectAnimator)
        return rects
    }

    /**
     * Four ObjectAnimators for translation X/Y and scale X/Y, or an empty list for a null view.
     */
    private fun createTransformAnimators(view: View?, fromX: Float, toX: Float, fromY: Float, toY: Float,
                                         scaleFromX: Float, scaleToX: Float, scaleFromY: Float, scaleToY: Float): List<ValueAnimator> {
        val animators: MutableList<ValueAnimator> = ArrayList()
        if (view != null) {
            val translateX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX)
            val translateY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY)
            val mScaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFromX, scaleToX)
            val mScaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFromY, scaleToY)
            animators.add(translateX)
            animators.add(translateY)
            animators.add(mScaleX)
            animators.add(mScaleY)
        }
        return animators
    }
}
