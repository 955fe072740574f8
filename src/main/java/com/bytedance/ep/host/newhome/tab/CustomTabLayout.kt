/*
 * Horizontal tab bar that inflates one item per entry of a SparseArray of TabInfo, with a title, a
 * Lottie view for the icon and a tips badge, and tracks which item is selected. setTabs rebuilds
 * the bar through addTab and bindTab. tabHolders keeps one TabViewHolder per child, so child
 * index, holder index and SparseArray position line up. A click or selectTab goes through
 * setSelectedTab, which restyles the old and new titles, records previousIndex and then lets
 * updateTabIcon swap static drawables or drive Lottie animations, including a rocket state set by
 * updateRocketState. Most methods first call PatchProxy.proxy and skip their body when it reports
 * isSupported.
 */
package com.bytedance.ep.host.newhome.tab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.ep.host.R
import com.bytedance.ep.host.newhome.LottieAnimation
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CustomTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener, LifecycleObserver {
    // Base value for the ids generated for tab item views
    private val baseViewId = 16776960
    /**
     * Set from tabs.size() in setTabs, while getTabCount reports childCount instead.
     */
    private var tabCount: Int = 0
    private var tabs: SparseArray<TabInfo>? = null
    private var selectedIndex: Int = 0
    /**
     * Index selected before the latest setSelectedTab. updateTabIcon uses it to return the old tab
     * to its unselected icon. It equals selectedIndex when the same tab is selected again through
     * selectTab.
     */
    private var previousIndex: Int = selectedIndex

    /**
     * One holder per inflated item, in the same order as the children and indexed by tab position.
     */
    private val tabHolders = mutableListOf<TabViewHolder>()

    /**
     * Counter added to baseViewId for each inflated item. setTabs does not reset it, so ids keep
     * growing across rebuilds: the first item gets 16776960, the next 16776961.
     */
    private var nextViewId: Int = 0

    private var onTabClickListener: OnTabClickListener? = null
    private var context: Context? = null
    private var tabTextSize = 0f
    private var selectedTabTextSize = 0f
    /**
     * Holds the selected color first and the default color second. Every title shares it, and
     * updateTabStyle applies it again.
     */
    var mTabTextColors: ColorStateList? = null
    private var inflater: LayoutInflater? = null

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        onTabClickListener = listener
    }

    /**
     * Clears all children and holders and resets both indexes to 0. It then adds one item per
     * entry in ascending key order, because keyAt walks positions: keys 0, 3 and 7 become tabs 0,
     * 1 and 2. No child is marked selected until setSelectedTab runs. An empty array leaves the
     * bar with no items.
     */
    fun setTabs(tabs: SparseArray<TabInfo>) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tabs
                ), this, changeQuickRedirect, false, 3302
            ).isSupported
        ) {
            return
        }
        removeAllViews()
        tabHolders.clear()
        selectedIndex = 0
        previousIndex = 0
        this.tabs = tabs
        tabCount = tabs.size()
        if (tabCount > 0) {
            var index = 0
            val count = tabCount
            while (index < count) {
                val key = tabs.keyAt(index)
                addTab(index, tabs[key])
                ++index
            }
        }
        invalidate()
        // A 2dp elevation plus clipping to the outline from RectOutlineProvider makes the shadow
        // and the clip follow the plain view bounds.
        elevation = ResourceUtils.dpToPx(2f)
        clipToOutline = true
        outlineProvider = RectOutlineProvider()
    }

    /**
     * Stores the rocket flag and title on the tab's TabInfo. It then cancels any running Lottie
     * animation and plays the rocket appear or disappear animation, switching the title between
     * rocketTitle and name. index must be a valid holder position, or the list lookup throws. A
     * holder without TabInfo is left untouched. This runs whether or not the tab is selected.
     */
    fun updateRocketState(index: Int, isRocketShow: Boolean, tabText: String? = null) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(index, isRocketShow, tabText), this, changeQuickRedirect, false, 3297
            ).isSupported
        ) return

        val holder = tabHolders[index]
        val tabInfo = holder.tabInfo ?: return
        tabInfo.apply {
            isRocket = isRocketShow
            rocketTitle = tabText
        }

        if (isRocketShow) {
            if ((holder.animationView?.drawable as? LottieDrawable)?.isAnimating == true) {
                (holder.animationView?.drawable as? LottieDrawable)?.cancelAnimation()
            }
            holder.titleView?.text = holder.tabInfo?.rocketTitle
            holder.animationView?.apply {
                setAnimation(LottieAnimation.ROCKET_APPEAR.value)
                playAnimation()
            }
        } else {
            holder.titleView?.text = holder.tabInfo?.name
            if ((holder.animationView?.drawable as? LottieDrawable)?.isAnimating == true) {
                (holder.animationView?.drawable as? LottieDrawable)?.cancelAnimation()
            }
            holder.animationView?.apply {
                setAnimation(LottieAnimation.ROCKET_DISAPPEAR.value)
                playAnimation()
            }
        }
        AppLogger.debug("CustomTabLayout", "====火箭态出现：${isRocketShow}")
    }

    /**
     * Public entry for programmatic selection. Unlike onClick, it does not skip the current index,
     * so selecting it again replays the icon through updateTabIcon's unchanged branch.
     */
    fun selectTab(index: Int, animate: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(index, animate), this, changeQuickRedirect, false, 3294
            ).isSupported
        ) {
            return
        }
        setSelectedTab(index, animate)
    }

    /**
     * After setTabs this matches tabCount, since addTab adds exactly one child per entry.
     */
    fun getTabCount(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3296)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return childCount
    }

    /**
     * Brings the icons at selectedIndex and previousIndex in line after setSelectedTab. When the
     * selection moved, the new tab shows selectedDrawable or plays its Lottie, and the old tab
     * reverts to normalDrawable or to its own Lottie on frame 0 with its plain name. A rocket tab
     * instead shows the end of the rocket appear animation. When the index is unchanged, only a
     * Lottie tab reacts, by replaying either the rocket animation or its own asset.
     */
    private fun updateTabIcon() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3300).isSupported) {
            return
        }
        val currentHolder = tabHolders[selectedIndex]
        val preHolder = tabHolders[previousIndex]
        if (selectedIndex != previousIndex) {
            // unSelected -> selected
            if (!currentHolder.hasLottieAsset()) {
                currentHolder.animationView?.let {
                    it.setImageDrawable(getTabInfo(selectedIndex)?.selectedDrawable)
                }
            } else {
                currentHolder.tabInfo ?: return
                if (currentHolder.isRocketTab()) {
                    currentHolder.titleView?.text = currentHolder.tabInfo?.rocketTitle
                    currentHolder.animationView?.apply {
                        setAnimation(LottieAnimation.ROCKET_APPEAR.value)
                        // Progress 1 shows the last frame of the rocket appear animation without
                        // playing it.
                        progress = 1f
                    }
                } else {
                    currentHolder.animationView?.apply {
                        playAnimation()
                    }
                }
            }

            // selected -> unSelected
            if (!preHolder.hasLottieAsset()) {
                preHolder.animationView?.let {
                    it.setImageDrawable(getTabInfo(previousIndex)?.normalDrawable)
                }
            } else {
                preHolder.tabInfo ?: return
                preHolder.titleView?.text = preHolder.tabInfo?.name
                preHolder.animationView?.apply {
                    setAnimation(preHolder.tabInfo?.lottieAssetPath)
                    // Reloads the tab's own asset, which replaces any rocket animation, and parks
                    // it on its first frame.
                    progress = 0f
                }
            }
        } else {
            // unchanged
            val tabInfo = currentHolder.tabInfo ?: return
            if (!currentHolder.hasLottieAsset()) return
            if (currentHolder.isRocketTab()) {
                AppLogger.debug("CustomTabLayout", "updateTabIcon 播放火箭动画")
                currentHolder.titleView?.text = currentHolder.tabInfo?.rocketTitle
                currentHolder.animationView?.setAnimation(LottieAnimation.ROCKET_APPEAR.value)
                currentHolder.animationView?.playAnimation()
            } else {
                currentHolder.animationView?.apply {
                    setAnimation(tabInfo.lottieAssetPath)
                    playAnimation()
                }
            }
        }
    }

    /**
     * Maps a tab position to its TabInfo through keyAt, the same ordering setTabs used. Returns
     * null before any setTabs call.
     */
    private fun getTabInfo(index: Int): TabInfo? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(index), this, changeQuickRedirect, false, 3303)
        if (proxy.isSupported) {
            return proxy.result as TabInfo?
        }
        return tabs?.let {
            val key = it.keyAt(index)
            it[key]
        }
    }

    /**
     * False when the holder has no TabInfo.
     */
    private fun TabViewHolder.isRocketTab(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(this), this@CustomTabLayout, changeQuickRedirect, false, 3290)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return tabInfo?.isRocket == true
    }

    /**
     * Item views carry the TabItemTag set in addTab, and views with any other tag are ignored. The
     * listener hears every click, even on the tab already selected, but selection changes only for
     * a different index.
     */
    override fun onClick(v: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(v), this, changeQuickRedirect, false, 3291
            ).isSupported
        ) {
            return
        }
        val tag = v.tag
        if (tag is TabItemTag) {
            onTabClickListener?.onTabClick(tag.index, tag.tabInfo)
            if (selectedIndex == tag.index) {
                return
            }
            setSelectedTab(tag.index)
        }
    }

    /**
     * Chooses between the drawable path and the Lottie path in updateTabIcon. It is true whenever
     * lottieAssetPath is non-null.
     */
    private fun TabViewHolder.hasLottieAsset(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(this), this@CustomTabLayout, changeQuickRedirect, false, 3298)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return tabInfo?.lottieAssetPath != null
    }

    /**
     * Initial binding: the title gets the unselected size and the shared color list. The icon gets
     * the Lottie asset loaded but not played, or normalDrawable when the path is null or empty.
     * The tips badge shows only when hasTips is set.
     */
    private fun bindTab(holder: TabViewHolder, tabInfo: TabInfo) {
        if (PatchProxy.proxy(
                arrayOf(holder, tabInfo), this, changeQuickRedirect, false, 3293
            ).isSupported
        ) {
            return
        }
        holder.titleView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
            setTextColor(mTabTextColors)
            text = tabInfo.name
        }
        holder.animationView?.apply {
            if (tabInfo.lottieAssetPath.isNullOrEmpty()) {
                if (tabInfo.normalDrawable != null)
                    setImageDrawable(tabInfo.normalDrawable)
            } else {
                setAnimation(tabInfo.lottieAssetPath)
            }
        }
        holder.tipsView?.visibility = if (tabInfo.hasTips) View.VISIBLE else View.GONE
    }

    /**
     * Ignores any index outside 0 until the child count. Otherwise it deselects and restyles the
     * current child, moves selectedIndex into previousIndex, then selects and restyles the new
     * child. Only then does it call updateTabIcon, which needs both indexes set. Example: going
     * from 0 to 2, tab 0 gets the normal size, tab 2 gets the bold selected size, and
     * previousIndex becomes 0.
     */
    private fun setSelectedTab(index: Int, animate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any>(index, animate), this, changeQuickRedirect, false, 3299
            ).isSupported
        ) {
            return
        }
        if (index in 0 until getTabCount()) {
            // Selection passes down to the item's children, so the title picks its color from
            // mTabTextColors by selected state.
            getChildAt(selectedIndex).isSelected = false
            updateTabStyle(selectedIndex, false)
            previousIndex = selectedIndex
            selectedIndex = index
            getChildAt(selectedIndex).isSelected = true
            updateTabStyle(selectedIndex, true)
            invalidate()
            updateTabIcon()
        }
    }

    /**
     * Switches the title between tabTextSize in normal weight and selectedTabTextSize in bold.
     * Does nothing when the item has no title view.
     */
    private fun updateTabStyle(index: Int, isSelected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(index, isSelected), this, changeQuickRedirect, false, 3301
            ).isSupported
        ) {
            return
        }
        val textView = tabHolders[index].titleView ?: return
        textView.setTextColor(mTabTextColors)
        val targetTextSize = if (isSelected) selectedTabTextSize else tabTextSize
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
        // Typeface.create starts from the current typeface, so only the weight changes.
        textView.setTypeface(Typeface.create(textView.typeface, if (isSelected) Typeface.BOLD else Typeface.NORMAL))
    }

    /**
     * Inflates home_tab_item without attaching it, then sets its id, tag and click listener. It
     * builds the holder at the same index and binds it before adding the view. index must equal
     * the current holder count for the list insert to stay aligned with the children.
     */
    private fun addTab(index: Int, tabInfo: TabInfo) {
        if (PatchProxy.proxy(
                arrayOf(index, tabInfo), this, changeQuickRedirect, false, 3295
            ).isSupported
        ) {
            return

        }
        val rootView = inflater!!.inflate(R.layout.home_tab_item, this, false)
        rootView.id = baseViewId + nextViewId++
        rootView.tag = TabItemTag(index, tabInfo)
        rootView.setOnClickListener(this)
        val lp = rootView.layoutParams
        gravity = Gravity.CENTER_VERTICAL

        val titleView = rootView.findViewById<TextView>(R.id.tv_tab_title)
        val lottieView = rootView.findViewById<LottieAnimationView>(R.id.lottie_animation_view)!!
        val tipsView = rootView.findViewById<ImageView>(R.id.iv_tips)
        // Images referenced by the Lottie animations load from the lottie/images/ assets folder.
        lottieView.setImageAssetsFolder("lottie/images/")
        // The Lottie view id is 80 plus the tab index, for example 82 for index 2.
        lottieView.id = 80 + index
        val tabViewHolder = TabViewHolder().apply {
            this.tabInfo = tabInfo
            this.rootView = rootView
            animationView = lottieView
            this.titleView = titleView
            this.tipsView = tipsView
        }
        tabHolders.add(index, tabViewHolder)
        bindTab(tabViewHolder, tabInfo)

        addView(rootView)
    }

    /**
     * Keeps direct references to an item's views and its TabInfo, so later updates need no view
     * lookups.
     */
    private class TabViewHolder {
        var tabInfo: TabInfo? = null
        var rootView: View? = null
        var titleView: TextView? = null
        var animationView: LottieAnimationView? = null
        var tipsView: ImageView? = null
    }

    /**
     * Called from onClick with the tapped position and its TabInfo, before the selection changes.
     */
    interface OnTabClickListener {
        fun onTabClick(index: Int, tabInfo: TabInfo?)
    }

    /**
     * The outline covers the full view bounds with zero corner radius, so the shadow and clip form
     * a plain rectangle.
     */
    private class RectOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            if (PatchProxy.proxy(
                    arrayOf(view, outline), this, changeQuickRedirect, false, 3287
                ).isSupported
            ) {
                return
            }
            val rect = Rect(0, 0, view.width, view.height)
            outline.setRoundRect(rect, 0f)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private var startTime: Long = System.currentTimeMillis()

    /**
     * Reads the CustomTabLayout styleable by index: 4 gives the normal text size, and 5 the
     * selected size, which defaults to the normal one. 2 and 3 give the unselected and selected
     * colors, each 0 when absent. The TypedArray is recycled once read.
     */
    init {
        isFocusable = true
        this.context = context
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout)
        tabTextSize = typedArray.getDimensionPixelSize(4, 0).toFloat()
        selectedTabTextSize =
            typedArray.getDimensionPixelSize(5, tabTextSize.toInt()).toFloat()

        val unSelectedColor = typedArray.getColor(2, 0)
        val selectedColor = typedArray.getColor(3, 0)
        mTabTextColors = createColorStateList(unSelectedColor, selectedColor)
        inflater =
            this.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        typedArray.recycle()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * State lists match in order, so SELECTED must come before the empty set, which matches
         * anything. A selected view gets the selected color and every other view gets normal.
         */
        private fun createColorStateList(normal: Int, selected: Int): ColorStateList {
            val proxy = PatchProxy.proxy(
                arrayOf(
                    normal, selected
                ), this, changeQuickRedirect, false, 3285
            )
            if (proxy.isSupported) {
                return proxy.result as ColorStateList
            }
            val states = arrayOf(View.SELECTED_STATE_SET, View.EMPTY_STATE_SET)
            val colors = intArrayOf(selected, normal)
            return ColorStateList(states, colors)
        }
    }
}
