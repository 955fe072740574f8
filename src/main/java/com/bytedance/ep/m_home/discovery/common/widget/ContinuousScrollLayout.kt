/*
 * Stacks its children vertically and scrolls them as one continuous column, moving its own scroll
 * offset only when the child at the relevant edge cannot scroll further. Touch drags, nested
 * pre-scrolls from descendants and Scroller flings all funnel into scrollContent. scrollContent
 * picks an anchor child with fillAnchorFromTop or fillAnchorFromBottom, resolves the view that
 * should take the delta, and then scrolls either that view or the layout through scrollContentBy.
 * onLayout fixes child positions and maxScrollY, which every clamp relies on, so before the first
 * layout any scroll clamps to 0. Most methods first consult PatchProxy and, when it reports
 * isSupported, return its result instead of running the body.
 */
package com.bytedance.ep.m_home.discovery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

class ContinuousScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Maps a descendant's hashCode to the direct child of this layout that contains it;
     * findDirectChild fills it and onViewRemoved prunes it.
     */
    private val viewCache = SparseArray<View>()
    /**
     * Maps a scrollerId to a weakly held view found under an anchor child, so a view that leaves
     * the hierarchy can still be collected.
     */
    private val weakViewCache = SparseArray<WeakReference<View>>()
    private val scroller = Scroller(context)
    /**
     * Reused scratch slot that fillAnchorFromTop and fillAnchorFromBottom overwrite before each
     * use; its values only mean something right after one of those calls.
     */
    private val scrollAnchor = ViewSlot()
    private var velocityTracker: VelocityTracker? = null
    private var touchSlop: Int = 0
    private var maxFlingVelocity: Int = 0
    private var minFlingVelocity: Int = 0
    private var isBeingDragged = true
    private var isFlinging = false
    /**
     * Largest allowed scrollY, recomputed in each onLayout; stays 0 until the first layout.
     */
    private var maxScrollY = 0
    private var activePointerId = 0
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var lastFlingX = 0
    /**
     * Scroller position already applied to the content; computeScroll scrolls only by the
     * difference from it.
     */
    private var lastFlingY = 0
    /**
     * Descendant that started the current nested scroll; cleared on ACTION_DOWN and when this
     * layout takes over a fling, and read by consumeScrollOnTarget and resolveScrollTarget.
     */
    private var nestedScrollTarget: View? = null

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * Stops the Scroller and shifts only this layout's own offset by y, clamped to [0,
     * maxScrollY]; children are not scrolled.
     */
    fun abortFlingAndScrollTo(x: Int, y: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(x, y), this, changeQuickRedirect, false, 12781)
        if (patchProxy.isSupported) {
            return
        }
        scroller.abortAnimation()
        scrollContentBy(y)
    }

    /**
     * Direction -1 asks whether the target can still reveal content above its current position.
     */
    private fun canScrollUp(target: View): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target), this, changeQuickRedirect, false, 12784)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        return target.canScrollVertically(-1)
    }

    private fun recycleVelocityTracker() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12765)
        if (patchProxy.isSupported) {
            return
        }
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun stopFlinging() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12767)
        // Does nothing unless a fling started by flingVertically is still marked active.
        if (patchProxy.isSupported || !isFlinging) {
            return
        }
        isFlinging = false
        scroller.abortAnimation()
    }

    /**
     * Pulls scrollY back into [0, maxScrollY]; it must use super.scrollTo because this class's own
     * scrollTo does nothing.
     */
    private fun clampScrollY() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12780)
        if (patchProxy.isSupported) {
            return
        }
        if (scrollY < 0) {
            super.scrollTo(scrollX, 0)
        } else if (scrollY > maxScrollY) {
            super.scrollTo(scrollX, maxScrollY)
        }
    }

    /**
     * Advances an active fling by only the distance moved since the previous frame, through
     * scrollBy, so the fling is shared between children and this layout like a drag; invalidate
     * requests the next frame. Example: lastFlingY 100 and currY 130 give scrollBy(0, 30).
     */
    override fun computeScroll() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12773)
        if (patchProxy.isSupported || !scroller.computeScrollOffset()) {
            return
        }
        scrollBy(0, scroller.currY - lastFlingY)
        lastFlingX = scroller.currX
        lastFlingY = scroller.currY
        invalidate()
    }

    /**
     * Direction 1 asks whether the target can still reveal content below.
     */
    private fun canScrollDown(target: View): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target), this, changeQuickRedirect, false, 12764)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        return target.canScrollVertically(1)
    }

    /**
     * Obtains the tracker lazily on the first event; recycleVelocityTracker releases it on UP or
     * CANCEL, so the next gesture starts fresh.
     */
    private fun trackVelocity(event: MotionEvent) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 12783)
        if (patchProxy.isSupported) {
            return
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        val tracker = velocityTracker
        if (tracker != null) {
            tracker.addMovement(event)
        }
    }

    /**
     * Gives children inflated from XML ScrollerLayoutParams so their scrollerId attribute is read;
     * the FrameLayout margins are still used by onLayout.
     */
    override fun generateLayoutParams(attrs: AttributeSet): FrameLayout.LayoutParams {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(attrs), this, changeQuickRedirect, false, 12782)
        if (patchProxy.isSupported) {
            return patchProxy.result as FrameLayout.LayoutParams
        }
        val context: Context = context
        return ScrollerLayoutParams(context, attrs) as FrameLayout.LayoutParams
    }

    /** Scrolls this layout itself and returns the part of [y] that did not fit into the range. */
    private fun scrollContentBy(y: Int): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(y), this, changeQuickRedirect, false, 12786)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Example with maxScrollY 200: scrollY 50 and y -80 give -30, so the layout stops at 0,
        // any fling ends and -30 is returned; scrollY 150 and y 100 give 250, so it stops at 200
        // and returns 50.
        val scrollY = scrollY + y
        if (scrollY < 0) {
            super.scrollTo(scrollX, 0)
            stopFlinging()
            return scrollY
        } else if (scrollY <= maxScrollY) {
            super.scrollTo(scrollX, scrollY)
            return 0
        } else {
            super.scrollTo(scrollX, maxScrollY)
            stopFlinging()
            return scrollY - maxScrollY
        }
    }

    /** Returns the direct child of this layout that contains [target], or null if it is not a descendant. */
    private fun findDirectChild(target: View?): View? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target), this, changeQuickRedirect, false, 12779)
        if (patchProxy.isSupported) {
            return patchProxy.result as View?
        }
        if (target == null) {
            return null
        }
        // A hit skips the parent walk for any descendant resolved before.
        val cached = viewCache.get(target.hashCode())
        if (cached != null) {
            return cached
        }
        // Climbs the parent chain, keeping the view one step below; when the parent is this
        // layout, that view is the direct child. Example: a list inside a LinearLayout child
        // yields the LinearLayout. If the walk runs out of View parents first, it returns null and
        // caches nothing.
        var view: View = target
        var parentView = target.parent as? View
        while (parentView != null) {
            if (parentView == this) {
                viewCache.put(target.hashCode(), view)
                return view
            }
            view = parentView
            parentView = parentView.parent as? View
        }
        return null
    }

    /**
     * Lets children receive ACTION_DOWN (0) but forwards it to onTouchEvent, so drag state and any
     * fling are reset. Takes over the stream on ACTION_MOVE (2) when the step is mostly vertical
     * and larger than touchSlop, unless a nested scroll is running. ACTION_UP (1) and
     * ACTION_CANCEL (3) only release the velocity tracker.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 12775)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (super.onInterceptTouchEvent(event)) {
            return true
        }
        val action = event.action
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    trackVelocity(event)
                    val activeX = event.getX(activePointerId)
                    val activeY = event.getY(activePointerId)
                    // With a nested scroll target, the child drives scrolling through
                    // onNestedPreScroll, so only the last position is tracked here.
                    if (nestedScrollTarget == null) {
                        val absDx = Math.abs(activeX - lastTouchX)
                        val absDy = Math.abs(activeY - lastTouchY)
                        lastTouchX = activeX
                        lastTouchY = activeY
                        // Compares the step since the previous event, not the distance from the
                        // down point, so a drag whose every step stays under touchSlop is never
                        // intercepted.
                        if (absDy > touchSlop && absDy > absDx) {
                            initialTouchX = activeX
                            initialTouchY = activeY
                            return true
                        }
                    } else {
                        lastTouchX = activeX
                        lastTouchY = activeY
                    }
                    return false
                } else if (action != 3) {
                    return false
                }
            }
            recycleVelocityTracker()
        } else {
            onTouchEvent(event)
        }
        return false
    }

    /**
     * Drops cache entries pointing at the removed child so findDirectChild cannot return a
     * detached view, then clamps scrollY against the current maxScrollY.
     */
    override fun onViewRemoved(child: View) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(child), this, changeQuickRedirect, false, 12769)
        if (patchProxy.isSupported) {
            return
        }
        super.onViewRemoved(child)
        val size = viewCache.size()
        if (size > 0) {
            // Walk backwards so deleting an entry does not shift the ones still to be visited.
            var index = size - 1
            while (true) {
                val keyAt = viewCache.keyAt(index)
                if (viewCache.valueAt(index) == child) {
                    viewCache.delete(keyAt)
                }
                index--
                if (index < 0) {
                    break
                }
            }
        }
        clampScrollY()
    }

    /** Distributes [delta] between the children and this layout; returns the amount left unconsumed. */
    private fun scrollContent(delta: Int): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(delta), this, changeQuickRedirect, false, 12761)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Despite its name, consumed holds the leftover delta returned to callers; 0 means all of
        // it was used.
        val consumed: Int
        // A positive delta reveals lower content. The anchor is the first visible child whose
        // bottom is still below the top padding edge, and anchor.offset is that distance.
        if (delta > 0) {
            fillAnchorFromTop(scrollAnchor)
            val anchorView = scrollAnchor.view
            consumed = if (anchorView == null) {
                scrollContentBy(delta)
            } else {
                val consumeTarget = resolveScrollTarget(anchorView, 1)
                when {
                    // If the target can scroll further down, it gets the whole delta. Otherwise
                    // the layout scrolls by at most offset and returns the rest. Example: delta 50
                    // and offset 20 scroll the layout by 20 and return 30.
                    canScrollDown(consumeTarget) -> consumeScrollOnTarget(anchorView, consumeTarget, delta)
                    scrollAnchor.offset >= delta -> scrollContentBy(delta)
                    else -> {
                        scrollContentBy(scrollAnchor.offset)
                        delta - scrollAnchor.offset
                    }
                }
            }
        } else {
            // A negative delta uses the last visible child whose top lies above the bottom padding
            // edge, with anchor.count as that distance.
            fillAnchorFromBottom(scrollAnchor)
            val anchorView = scrollAnchor.view
            consumed = if (anchorView == null) {
                scrollContentBy(delta)
            } else {
                val consumeTarget = resolveScrollTarget(anchorView, -1)
                when {
                    canScrollUp(consumeTarget) -> consumeScrollOnTarget(anchorView, consumeTarget, delta)
                    // Example: delta -50, count 20 and a target that cannot scroll up scroll the
                    // layout by -20 and return -30.
                    scrollAnchor.count >= -delta -> scrollContentBy(delta)
                    else -> {
                        scrollContentBy(-scrollAnchor.count)
                        delta + scrollAnchor.count
                    }
                }
            }
        }
        return consumed
    }

    /**
     * Scans from the last child upward; count is recomputed for each child, so when none
     * qualifies, view stays null and count keeps the first child's value.
     */
    private fun fillAnchorFromBottom(anchor: ViewSlot) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(anchor), this, changeQuickRedirect, false, 12762)
        if (patchProxy.isSupported) {
            return
        }
        anchor.view = null
        anchor.position = -1
        val childCount = childCount
        if (childCount > 0) {
            var index = childCount - 1
            while (true) {
                val child = getChildAt(index)
                // Example: height 1000, paddingBottom 0, scrollY 300 and child.top 1200 give count
                // 100, so the child's top sits 100 px above the bottom edge.
                anchor.count = height - (child.top - scrollY) - paddingBottom
                if (child.visibility != GONE && anchor.count > 0) {
                    anchor.view = child
                    anchor.position = index
                    return
                }
                index--
                if (index < 0) {
                    return
                }
            }
        }
    }

    /**
     * Returns true so this layout keeps the gesture it owns, except on UP when no velocity tracker
     * exists.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 12763)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        trackVelocity(event)
        when (event.action) {
            0 -> {
                initialTouchX = event.x
                initialTouchY = event.y
                lastTouchX = initialTouchX
                lastTouchY = initialTouchY
                activePointerId = event.getPointerId(0)
                scroller.abortAnimation()
                isFlinging = false
                nestedScrollTarget = null
                isBeingDragged = false
            }
            1 -> {
                // Velocity in pixels per second, capped at maxFlingVelocity; it is negated for the
                // fling because a finger moving up gives a negative yVelocity but must raise
                // scrollY.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocityY = velocityTracker?.yVelocity ?: return false
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingVertically(0f, -velocityY)
                    invalidate()
                }
                recycleVelocityTracker()
            }
            2 -> {
                val activeX = event.getX(activePointerId)
                val activeY = event.getY(activePointerId)
                // A finger moving up by 10 px gives delta +10, which scrollContent passes to the
                // anchor's target or to this layout.
                scrollContent((lastTouchY - activeY).toInt())
                lastTouchX = activeX
                lastTouchY = activeY
                // Once the movement from the down point passes touchSlop with a vertical lead, the
                // drag stays latched until the next ACTION_DOWN; lastTouchX already equals activeX
                // here.
                if (!isBeingDragged) {
                    val absDy = Math.abs(activeY - initialTouchY)
                    isBeingDragged = absDy > touchSlop && absDy > Math.abs(lastTouchX - initialTouchX)
                }
            }
        }
        // While dragging, stops ancestors from intercepting the rest of the gesture.
        if (isBeingDragged) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return true
    }

    /**
     * Scans from the first child; offset is recomputed for each child and keeps the last child's
     * value when none qualifies.
     */
    private fun fillAnchorFromTop(anchor: ViewSlot) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(anchor), this, changeQuickRedirect, false, 12774)
        if (patchProxy.isSupported) {
            return
        }
        anchor.view = null
        anchor.position = -1
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                val child = getChildAt(index)
                // Example: scrollY 300, paddingTop 0 and child.bottom 450 give offset 150, the
                // part of the child still below the top edge.
                anchor.offset = child.bottom - scrollY - paddingTop
                if (child.visibility != GONE && anchor.offset > 0) {
                    anchor.view = child
                    anchor.position = index
                    return
                }
                index++
                if (index >= childCount) {
                    return
                }
            }
        }
    }

    /**
     * Routes every scrollBy, including fling steps from computeScroll, into scrollContent;
     * horizontal amounts and the leftover are dropped.
     */
    override fun scrollBy(x: Int, y: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(x, y), this, changeQuickRedirect, false, 12770)
        if (patchProxy.isSupported) {
            return
        }
        if (y != 0) {
            scrollContent(y)
        }
    }

    /**
     * Picks the view that takes a delta for an anchor. This is the descendant whose id equals the
     * anchor's scrollerId, or the anchor itself when the id is 0, the params are not
     * ScrollerLayoutParams, or the anchor is a NestedScrollChain. A NestedScrollChain result is
     * then asked for its own target for that direction. Falls back to the anchor when nothing is
     * found.
     */
    private fun resolveScrollTarget(anchorView: View, direction: Int): View {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(anchorView, direction), this, changeQuickRedirect, false, 12776)
        if (patchProxy.isSupported) {
            return patchProxy.result as View
        }
        val layoutParams: ViewGroup.LayoutParams? = anchorView.layoutParams
        var consumeTarget: View? = if (anchorView !is NestedScrollChain && layoutParams is ScrollerLayoutParams) {
            if (layoutParams.scrollerId != 0) {
                // A descendant that findViewById cannot find is searched for again on every call,
                // since nothing is cached for it.
                val cachedTarget = weakViewCache.get(layoutParams.scrollerId)?.get()
                if (cachedTarget == null) {
                    val target: View? = anchorView.findViewById<View>(layoutParams.scrollerId)
                    if (target != null) {
                        weakViewCache.put(layoutParams.scrollerId, WeakReference(target))
                    }
                    target
                } else {
                    cachedTarget
                }
            } else {
                anchorView
            }
        } else {
            anchorView
        }
        if (consumeTarget is NestedScrollChain) {
            consumeTarget = consumeTarget.findScrollTarget(direction, nestedScrollTarget)
        }
        return consumeTarget ?: anchorView
    }

    /**
     * Starts an unbounded Scroller fling from the current position; scrollContentBy stops it when
     * this layout itself reaches 0 or maxScrollY. lastFlingX/Y start at the first computed point,
     * so computeScroll applies increments only.
     */
    private fun flingVertically(velocityX: Float, velocityY: Float) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(velocityX, velocityY), this, changeQuickRedirect, false, 12772)
        if (patchProxy.isSupported) {
            return
        }
        scroller.fling(scrollX, scrollY, velocityX.toInt(), velocityY.toInt(), Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
        scroller.computeScrollOffset()
        lastFlingX = scroller.currX
        lastFlingY = scroller.currY
        isFlinging = true
        invalidate()
    }

    override fun onNestedScrollAccepted(child: View?, target: View?, nestedScrollAxes: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(child, target, nestedScrollAxes), this, changeQuickRedirect, false, 12777)
        if (patchProxy.isSupported) {
            return
        }
        // Lets consumeScrollOnTarget hand deltas back when this descendant sits under the anchor,
        // instead of scrolling it twice.
        nestedScrollTarget = target
        super.onNestedScrollAccepted(child, target, nestedScrollAxes)
    }

    /**
     * Returns the leftover. A NestedScrollChain anchor decides for itself. Otherwise the target is
     * scrolled directly and 0 is returned, unless the anchor holds the nested scroll target; then
     * the full delta is returned so that descendant scrolls itself.
     */
    private fun consumeScrollOnTarget(anchorView: View, target: View, delta: Int): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(anchorView, target, delta), this, changeQuickRedirect, false, 12766)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        if (anchorView is NestedScrollChain) {
            return anchorView.consumeScroll(target, nestedScrollTarget, delta)
        }
        val directChild = findDirectChild(nestedScrollTarget)
        if (anchorView != directChild) {
            target.scrollBy(0, delta)
            return 0
        }
        return delta
    }

    /**
     * If the flinging view is the resolved scroll target inside the anchor, default handling lets
     * it fling itself. Otherwise this layout runs the fling, clears nestedScrollTarget so each
     * step is pushed into targets through scrollBy, and returns true so the child does not fling
     * as well.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target, velocityX, velocityY), this, changeQuickRedirect, false, 12768)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val direction: Int
        if (velocityY > 0f) {
            fillAnchorFromTop(scrollAnchor)
            direction = 1
        } else {
            fillAnchorFromBottom(scrollAnchor)
            direction = -1
        }
        val anchorView = scrollAnchor.view ?: return super.onNestedPreFling(target, velocityX, velocityY)
        if (findDirectChild(target) == anchorView && target == resolveScrollTarget(anchorView, direction)) {
            return super.onNestedPreFling(target, velocityX, velocityY)
        }
        nestedScrollTarget = null
        flingVertically(velocityX, velocityY)
        return true
    }

    /**
     * Starts this layout's own fling whether or not the child consumed it.
     */
    override fun onNestedFling(target: View?, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target, velocityX, velocityY, (if (consumed) 1 else 0).toByte()), this, changeQuickRedirect, false, 12771)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        flingVertically(velocityX, velocityY)
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    /**
     * Runs before the child scrolls; consumed[1] receives what scrollContent used. Example: dy 40
     * with 10 left over gives consumed[1] 30, and the child scrolls the remaining 10.
     */
    override fun onNestedPreScroll(target: View?, dx: Int, dy: Int, consumed: IntArray) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(target, dx, dy, consumed), this, changeQuickRedirect, false, 12778)
        if (patchProxy.isSupported || dy == 0) {
            return
        }
        consumed[1] = dy - scrollContent(dy)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>((if (changed) 1 else 0).toByte(), left, top, right, bottom), this, changeQuickRedirect, false, 12785)
        if (patchProxy.isSupported) {
            return
        }
        // Reused as the running top for the next child, so children stack in order, each shifted
        // by its own margins; gravity is not applied.
        var paddingTop = paddingTop
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                val child = getChildAt(index)
                if (child.visibility != GONE) {
                    val layoutParams = child.layoutParams as FrameLayout.LayoutParams
                    val childLeft = paddingLeft + layoutParams.leftMargin
                    val childTop = paddingTop + layoutParams.topMargin
                    child.layout(childLeft, childTop, child.measuredWidth + childLeft, child.measuredHeight + childTop)
                    paddingTop = childTop + child.measuredHeight + layoutParams.bottomMargin
                }
                index++
                if (index >= childCount) {
                    break
                }
            }
        }
        // Example: children ending at 1500, height 1000 and paddingBottom 0 give maxScrollY 500;
        // content shorter than the viewport gives 0.
        maxScrollY = Math.max(0, paddingTop - (bottom - top - paddingBottom))
        clampScrollY()
    }

    override fun onStartNestedScroll(child: View?, target: View?, nestedScrollAxes: Int): Boolean {
        // Accepts only nested scrolls whose axes include the vertical bit
        // (View.SCROLL_AXIS_VERTICAL, 2).
        return nestedScrollAxes and 2 != 0
    }

    /**
     * Calls from outside have no effect; this class moves itself only through super.scrollTo,
     * clamped to [0, maxScrollY].
     */
    override fun scrollTo(x: Int, y: Int) {
        // Disabled.
    }

    class ScrollerLayoutParams(context: Context, attrs: AttributeSet?) : LayoutParams(context, attrs) {
        /**
         * Id of the descendant that takes scrolls for this child; 0 means the child itself.
         */
        var scrollerId: Int = 0
            private set

        init {
            val typedArray = context.obtainStyledAttributes(attrs, HomeResource.Styleable.ConsecutiveScrollerLayout)
            scrollerId = typedArray.getResourceId(HomeResource.Styleable.ConsecutiveScrollerLayout_scrollerId, 0)
            typedArray.recycle()
        }
    }
}
