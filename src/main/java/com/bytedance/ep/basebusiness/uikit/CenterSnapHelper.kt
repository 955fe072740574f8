/*
 * Snaps a RecyclerView so the settled item sits centred on the scroll axis, except that the first
 * or last item stays flush when it already touches its edge. The SnapHelper base class drives it.
 * After a fling, findTargetSnapPosition turns velocity into a number of item jumps, counted from
 * the view nearest the centre, and calculateDistanceToFinalSnap gives the pixel offset that
 * centres a chosen view. findSnapView returns a view only for the position set through
 * setPendingPosition, and clears that request once it has been used. The two OrientationHelpers
 * are cached and rebuilt when a different LayoutManager arrives, and attachToRecyclerView records
 * the RecyclerView that the edge checks read.
 */
package com.bytedance.ep.basebusiness.uikit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.SnapHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CenterSnapHelper : SnapHelper() {
    companion object {
        /**
         * When the proxy call at the top of each method reports isSupported, that method returns
         * the proxy's result and skips its own body; each method passes its own fixed number.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Orientation helpers are lazily created per LayoutManager.
    private var mVerticalHelper: OrientationHelper? = null

    private var mHorizontalHelper: OrientationHelper? = null

    /**
     * Set by attachToRecyclerView; distanceToCenter reads adapter positions and item count through
     * it, and both edge checks fail while it is null.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Adapter position that findPendingView should return next; -1, equal to
     * RecyclerView.NO_POSITION, means no request, and it is reset to that after one use.
     */
    private var pendingPosition = -1

    /**
     * Only stores the request; it takes effect at the next findSnapView call in which this
     * position is among the laid-out children.
     */
    fun setPendingPosition(position: Int) {
        pendingPosition = position
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(layoutManager, targetView), this, changeQuickRedirect, false, 1550)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as IntArray?
        }
        // Result is {dx, dy} in pixels; an axis the LayoutManager cannot scroll stays 0, so a
        // vertical list yields {0, dy}.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    private fun findTargetView(layoutManager: RecyclerView.LayoutManager): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager), this, changeQuickRedirect, false, 1551)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        // Vertical is checked first, so a LayoutManager scrolling both ways is measured on the
        // vertical axis only; with neither axis there is no target.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager))
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        }
        return null
    }

    private fun distanceToCenter(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(layoutManager, targetView, helper), this, changeQuickRedirect, false, 1541)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // 第一个元素贴住起始边时不居中
        if (helper.getDecoratedStart(targetView) == 0 && mRecyclerView?.getChildAdapterPosition(targetView) == 0) {
            return 0
        }

        // 最后一个元素贴住末尾边时不居中
        if (helper.getDecoratedEnd(targetView) == helper.endAfterPadding && mRecyclerView != null &&
            mRecyclerView?.getChildAdapterPosition(targetView) == (mRecyclerView?.adapter?.itemCount ?: 0) - 1
        ) {
            return 0
        }

        // Positive results mean the child lies past the centre: with startAfterPadding 0 and
        // totalSpace 1000 the centre is 500, and a child starting at 600 with measurement 200 has
        // centre 700, giving 200 pixels to scroll forward.
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = helper.startAfterPadding + helper.totalSpace / 2

        return childCenter - containerCenter
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager), this, changeQuickRedirect, false, 1542)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as OrientationHelper
        }
        // Identity check: a new helper is built when the cached one belongs to another
        // LayoutManager, because its measurements are read from that LayoutManager.
        if (mVerticalHelper == null || mVerticalHelper!!.layoutManager !== layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager), this, changeQuickRedirect, false, 1552)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as OrientationHelper
        }
        if (mHorizontalHelper == null || mHorizontalHelper!!.layoutManager !== layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper!!
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager, helper), this, changeQuickRedirect, false, 1543)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        // Same centre formula as distanceToCenter, so the view picked here is the one needing the
        // least centring.
        val center = helper.startAfterPadding + helper.totalSpace / 2
        var absClosest = Int.MAX_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            // The strict comparison below keeps the earlier child on a tie: with centre 500,
            // children centred at 400 and 600 both score 100, and the lower index wins.
            val absDistance = Math.abs(childCenter - center)

            /** if child center is closer than previous closest, set it as closest  */
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager), this, changeQuickRedirect, false, 1547)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        // 如果是直接滑动到指定的pendingPosition，则返回该View
        if (layoutManager.canScrollVertically()) {
            // Unlike findTargetView, there is no nearest-to-centre fallback, so without the
            // pending position in view this returns null.
            return findPendingView(layoutManager, getVerticalHelper(layoutManager))
        } else if (layoutManager.canScrollHorizontally()) {
            return findPendingView(layoutManager, getHorizontalHelper(layoutManager))
        }
        return null
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(recyclerView), this, changeQuickRedirect, false, 1545)
        if (patchProxyResult.isSupported) {
            return
        }
        // Recorded before super runs so that distanceToCenter can resolve adapter positions;
        // passing null clears it.
        if (recyclerView != mRecyclerView) {
            mRecyclerView = recyclerView
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(layoutManager, velocityX, velocityY), this, changeQuickRedirect, false, 1544)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The jump direction comes from computeScrollVectorForPosition, so LayoutManagers without
        // ScrollVectorProvider get no fling target.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }

        // Jumps are counted from the child nearest the container centre, not from any pending
        // view.
        val currentView = findTargetView(layoutManager) ?: return RecyclerView.NO_POSITION

        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1) ?: // cannot get a vector for the given position.
        return RecyclerView.NO_POSITION

        // Each axis is estimated with the other velocity zeroed; only one of the two is used
        // below, vertical first.
        val deltaHJumps = if (layoutManager.canScrollHorizontally()) {
            estimateFlingDistance(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0)
        } else 0
        val deltaVJumps = if (layoutManager.canScrollVertically()) {
            estimateFlingDistance(layoutManager, getVerticalHelper(layoutManager), 0, velocityY)
        } else 0

        // A negative end vector means higher positions lie in the negative direction, as in a
        // reversed layout, so the sign is flipped to keep positive jumps moving toward higher
        // positions.
        val minDeltaHJumps =
            if (layoutManager.canScrollHorizontally() && vectorForEnd.x < 0) -deltaHJumps else deltaHJumps
        val minDeltaVJumps =
            if (layoutManager.canScrollVertically() && vectorForEnd.y < 0) -deltaVJumps else deltaVJumps

        val deltaJumps: Int = when {
            layoutManager.canScrollVertically() -> minDeltaVJumps
            layoutManager.canScrollHorizontally() -> minDeltaHJumps
            else -> 0
        }

        if (deltaJumps == 0) {
            return RecyclerView.NO_POSITION
        }

        // Clamped into 0..itemCount-1: from position 5 with 3 jumps in a list of 7 items, the raw
        // 8 becomes 6.
        var targetPos = currentPosition + deltaJumps

        if (targetPos < 0) {
            targetPos = 0
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1
        }

        return targetPos
    }

    /**
     * Calculates an approximation of the distance in terms of number of snap jumps that user should
     * fling.
     *
     * @param layoutManager The `LayoutManager` associated with the `RecyclerView`.
     * @param symmetry  A `OrientationHelper` to retrieve original visible view size.
     * @param velocityX The user velocity on the x axis in pixels per second.
     * @param velocityY The user velocity on the y axis in pixels per second.
     * @return calculated approximate distance user should scroll in terms of number of snap jumps.
     */
    private fun estimateFlingDistance(
        layoutManager: RecyclerView.LayoutManager,
        symmetry: OrientationHelper,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(layoutManager, symmetry, velocityX, velocityY),
            this,
            changeQuickRedirect,
            false,
            1548
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        val velocityVector = calculateScrollDistance(velocityX, velocityY)
        // Takes the larger-magnitude component of the fling distance that calculateScrollDistance
        // derives from the velocity, keeping its sign.
        val distanceFinalX =
            if (Math.abs(velocityVector[0]) > Math.abs(velocityVector[1])) velocityVector[0] else velocityVector[1]
        val distancePerJump = computeDistancePerChild(layoutManager, symmetry)
        // Math.round on the Float quotient: 1500 px over 400 px per child is 3.75, so 4 jumps.
        return if (distancePerJump <= 0) {
            0
        } else Math.round(distanceFinalX / distancePerJump)
    }

    private fun computeDistancePerChild(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Float {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(layoutManager, helper), this, changeQuickRedirect, false, 1546)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Float
        }
        var minPosView: View? = null
        var maxPosView: View? = null
        var minPos = Integer.MAX_VALUE
        var maxPos = Integer.MIN_VALUE
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return 1f
        }

        // Finds the laid-out children with the lowest and highest adapter positions, skipping
        // children without one.
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)!!
            val pos = layoutManager.getPosition(child)
            if (pos != RecyclerView.NO_POSITION) {
                if (pos < minPos) {
                    minPos = pos
                    minPosView = child
                }
                if (pos > maxPos) {
                    maxPos = pos
                    maxPosView = child
                }
            }
        }

        // if we don't have at least 2 resolved views, return 1;
        if (minPosView == null || maxPosView == null) {
            return 1f
        }

        // Span from the earliest decorated start to the latest decorated end, averaged over every
        // position in between: positions 3 (0 to 300) and 6 (900 to 1200) give 1200 / 4 = 300 px
        // per child.
        val start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView))
        val end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView))
        val distance = end - start

        return if (distance == 0) {
            1f
        } else 1f * distance / (maxPos - minPos + 1)
    }

    private fun findPendingView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(layoutManager, helper), this, changeQuickRedirect, false, 1549)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        // A lookup that throws is treated as a missing view.
        val firstView = try {
            layoutManager.getChildAt(0)
        } catch (e: Throwable) {
            null
        }
        val firstPosition = if (firstView == null) RecyclerView.NO_POSITION else layoutManager.getPosition(firstView)
        val lastView = try {
            layoutManager.getChildAt(childCount - 1)
        } catch (e: Throwable) {
            null
        }
        val lastPosition = if (lastView == null) RecyclerView.NO_POSITION else layoutManager.getPosition(lastView)
        // The index is the pending position's offset from the first child: first child at 10, last
        // at 15 and pending 12 give child index 2.
        return if (firstPosition <= pendingPosition && pendingPosition <= lastPosition) {
            val index = pendingPosition - firstPosition
            // Cleared before the lookup, so each request is answered at most once even if that
            // lookup fails.
            pendingPosition = RecyclerView.NO_POSITION
            try {
                layoutManager.getChildAt(index)
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
    }
}
