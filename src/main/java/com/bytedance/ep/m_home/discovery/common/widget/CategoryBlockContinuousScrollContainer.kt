/*
 * Keeps vertical scrolling in step between a category indicator and the block list inside the page
 * a ViewPager2 is showing. When a child holding the pager is added, the container registers a page
 * callback on the pager and a child attach listener on the pager's inner RecyclerView. Both call
 * attachCurrentBlock, which binds a scroll forwarder to the current page's block list once paging
 * is idle; the binding is dropped when the page changes or that list's view detaches. Scroll and
 * page events are passed on to listeners set from outside, and the NestedScrollChain methods pick
 * whether the indicator or the block list takes a fling.
 */
package com.bytedance.ep.m_home.discovery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.discovery.category_block.widget.CategoryIndicator

class CategoryBlockContinuousScrollContainer(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), NestedScrollChain {
    /**
     * Outside page callback; it gets each event only after the container has rebound its block
     * list, so it sees the new page's list.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Outside listener, reached only through scrollForwarder, so it keeps working when the bound
     * block list changes.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var categoryIndicator: CategoryIndicator? = null
    private var viewPager: ViewPager2? = null
    private var pagerRecyclerView: RecyclerView? = null
    /**
     * Block list of the current page that scrollForwarder is added to; null while none is bound.
     */
    private var blockRecyclerView: RecyclerView? = null

    private class ChildAttachStateListener(
        private val container: CategoryBlockContinuousScrollContainer
    ) : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Binding is skipped while the pager moves; the page callback binds once it is idle.
            if (!container.isPagerScrolling()) {
                container.attachCurrentBlock()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // With nothing bound, a detached page that has no block list also matches (null ==
            // null), which only leads to another bind attempt.
            if (view.findViewById<RecyclerView>(HomeResource.HomeIds.category_block_recycler_view) == container.blockRecyclerView) {
                container.blockRecyclerView?.removeOnScrollListener(container.scrollForwarder)
                container.blockRecyclerView = null
                if (!container.isPagerScrolling()) {
                    container.attachCurrentBlock()
                }
            }
        }
    }

    /**
     * One lazily made instance, so the listener removed in detachListeners is the same one added
     * in onViewAdded.
     */
    private val childAttachStateListenerLazy = lazy { ChildAttachStateListener(this) }
    private val childAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener
        get() = childAttachStateListenerLazy.value

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // 0 is ViewPager2.SCROLL_STATE_IDLE.
            if (state == 0) {
                this@CategoryBlockContinuousScrollContainer.attachCurrentBlock()
            }
            this@CategoryBlockContinuousScrollContainer.pageChangeCallback?.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            // The old page's list must be unbound first, or attachCurrentBlock would return early
            // and keep forwarding the old list's scrolls.
            this@CategoryBlockContinuousScrollContainer.blockRecyclerView?.removeOnScrollListener(scrollForwarder)
            this@CategoryBlockContinuousScrollContainer.blockRecyclerView = null
            if (!this@CategoryBlockContinuousScrollContainer.isPagerScrolling()) {
                this@CategoryBlockContinuousScrollContainer.attachCurrentBlock()
            }
            this@CategoryBlockContinuousScrollContainer.pageChangeCallback?.onPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // An offset of 0 means the pager rests exactly on a page.
            if (positionOffset == 0f) {
                this@CategoryBlockContinuousScrollContainer.attachCurrentBlock()
            }
            this@CategoryBlockContinuousScrollContainer.pageChangeCallback?.onPageScrolled(
                position,
                positionOffset,
                positionOffsetPixels
            )
        }
    }

    private val pageChangeCallbackLazy = lazy { PageChangeListener() }
    private val pageChangeCallbackGetter: ViewPager2.OnPageChangeCallback
        get() = pageChangeCallbackLazy.value

    private fun isPagerScrolling(): Boolean {
        // This is also true when no pager is set, because null differs from the idle state.
        return this.viewPager?.scrollState != ViewPager2.SCROLL_STATE_IDLE
    }

    private fun detachListeners() {
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallbackGetter)
        this.pagerRecyclerView?.removeOnChildAttachStateChangeListener(childAttachStateChangeListener)
        // Every callback is removed before the references are cleared; clearing first would leave
        // callbacks on the old views.
        this.blockRecyclerView?.removeOnScrollListener(scrollForwarder)

        this.categoryIndicator = null
        this.viewPager = null
        this.pagerRecyclerView = null
        this.blockRecyclerView = null
    }

    fun getCategoryBlockScrollOffset(): Int {
        // Returns 0 when no block list is bound.
        return this.blockRecyclerView?.run { computeVerticalScrollOffset() } ?: 0
    }

    private class ScrollForwarder(
        private val container: CategoryBlockContinuousScrollContainer
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            container.scrollListener?.onScrollStateChanged(view, newState)
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            container.scrollListener?.onScrolled(view, dx, dy)
        }
    }

    private val scrollForwarder = ScrollForwarder(this)

    // Binds the scroll forwarder to the block list of the page currently shown, if it is attached.
    private fun attachCurrentBlock() {
        // Returning when a list is already bound stops scrollForwarder from being added twice.
        if (blockRecyclerView != null) {
            return
        }
        val currentIndex = viewPager?.currentItem ?: return
        // The layout manager maps currentItem to its page view; this is null if that page is not
        // laid out.
        val currentView = pagerRecyclerView?.layoutManager?.findViewByPosition(currentIndex) ?: return
        val attachedView = currentView.takeIf { it.isAttachedToWindow } ?: return
        // May be null when the page has no block list; then nothing is added, and later events try
        // again.
        blockRecyclerView = attachedView.findViewById(HomeResource.HomeIds.category_block_recycler_view)
        blockRecyclerView?.addOnScrollListener(scrollForwarder)
    }

    fun scrollToTop() {
        this.blockRecyclerView?.scrollToPosition(0)
        // Scrolling by the negative offset brings the indicator to 0; for example, an offset of
        // 120 gives scrollBy(0, -120).
        this.categoryIndicator?.scrollBy(0, -this.categoryIndicator!!.scrollOffset)
    }

    fun setCategoryBlockPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        this.pageChangeCallback = callback
    }

    fun setCategoryBlockScrollChangeListener(listener: RecyclerView.OnScrollListener) {
        this.scrollListener = listener
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // With no pager bound, a removed child without a pager also matches (null == null), and
        // detachListeners then only clears null fields.
        if (child.findViewById<ViewPager2>(HomeResource.HomeIds.category_view_pager) == this.viewPager) {
            detachListeners()
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.findViewById<ViewPager2>(HomeResource.HomeIds.category_view_pager)?.let { newVP ->
            detachListeners()
            this.categoryIndicator = child.findViewById<CategoryIndicator>(HomeResource.HomeIds.category_indicator)
            this.viewPager = newVP
            // ViewPager2 keeps its pages in a RecyclerView that is its first child; the safe cast
            // gives null otherwise.
            this.pagerRecyclerView = newVP.getChildAt(0) as? RecyclerView
            this.viewPager?.registerOnPageChangeCallback(pageChangeCallbackGetter)
            this.pagerRecyclerView?.addOnChildAttachStateChangeListener(childAttachStateChangeListener)
        }
    }

    override fun findScrollTarget(velocityY: Int, lastChild: View?): View? {
        // Binds here as well, in case no page event has done so yet.
        attachCurrentBlock()
        // Negative velocity: the block list scrolls back toward its top before the indicator
        // moves; a list at offset 300 is chosen until it reaches 0, then the indicator.
        if (velocityY < 0) {
            if (this.blockRecyclerView?.canScrollVertically(-1) == true) {
                return blockRecyclerView
            } else if (this.categoryIndicator?.canScrollVertically(-1) == true) {
                return categoryIndicator
            }
        } else {
            // Zero or positive velocity: the indicator moves first until it cannot scroll down,
            // then the block list; null when neither can move.
            if (this.categoryIndicator?.canScrollVertically(1) == true) {
                return categoryIndicator
            } else if (this.blockRecyclerView?.canScrollVertically(1) == true) {
                return blockRecyclerView
            }
        }
        return null
    }

    override fun consumeScroll(scrollChild: View, lastChild: View?, remainingDistanceY: Int): Int {
        // A target that differs from lastChild takes the whole distance and 0 is reported left;
        // when it is the same view, the full distance is returned unconsumed.
        if (scrollChild != lastChild) {
            scrollChild.scrollBy(0, remainingDistanceY)
            return 0
        }
        return remainingDistanceY
    }
}
