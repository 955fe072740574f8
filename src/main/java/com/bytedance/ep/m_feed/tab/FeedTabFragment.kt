/*
 * Hosts the course feed's channel tabs: a pager of per-channel feed fragments with a matching tab
 * strip, plus a search bar, login tip, no-network banner, float ad and a last-study card. The
 * channel list comes from local storage, or from built-in defaults on first run, and is filtered
 * by the personal recommend setting. It is held in channelList, which both adapters read directly,
 * so any change to it must be followed by notifying both adapters. onViewCreated runs initData,
 * which fills the list before initView builds the views, then asks the view model for a fresh list
 * that is only written back to storage. Child feed fragments report loading and scroll events
 * through the FeedListener overrides, which drive the float ad controller and the login tip.
 */
package com.bytedance.ep.m_feed.tab

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.coursecard.CourseCardView
import com.bytedance.ep.basebusiness.coursecard.StudyCardView
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.viewmodel.HomePageEntranceViewModel
import com.bytedance.ep.viewmodel.SelectedIndexViewModel
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.utils.FeedStyleHelper
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.m_feed.view.FeedListFragment
import com.bytedance.ep.m_feed.view.FeedListener
import com.bytedance.ep.m_feed.view.FeedStaggeredListFragment
import com.bytedance.ep.m_feed.view.nonetwork.NoNetworkLayout
import com.bytedance.ep.m_feed.view.nonetwork.NoNetworkVisibility
import com.bytedance.ep.m_feed.viewmodel.ChannelListViewModel
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.Channel
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.LineIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.pagerindicator.simulation.simulateSmallScrollHorizontally
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.observeChanges
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FeedTabFragment : Fragment(FeedResIds.LayoutRes.fragmentFeedTab), FeedListener {

    companion object {
        /**
         * Key under which the channel list is stored as JSON in the "keva_xuelang_default_repo"
         * repository; it is read by getCategoryStoreList and written by setCategoryStoreList.
         */
        const val categoryListStoreKey = "channel_list_store_key"
    }

    private var noNetworkView: NoNetworkVisibility? = null
    private val gson = Gson()
    /**
     * Single source for both the pager and the tab strip; its order is the tab order and its size
     * is both adapters' count.
     */
    internal val channelList = mutableListOf<Channel>()
    private val channelListViewModel by viewModels<ChannelListViewModel>()
    private val lastStudyEntranceViewModel by activityViewModels<HomePageEntranceViewModel>()
    private val tabSelectedViewModel by activityViewModels<SelectedIndexViewModel>()
    internal val recommendStayTimeRecorder = RecommendStayTimeRecorder()
    /**
     * Created on first use and null when no operation service is registered, so every call goes
     * through a safe call.
     */
    private val controller by lazy {
        ServiceManager.getService(IOperationService::class.java)?.newFloatAdController(requireContext(), "pick_course")
    }

    private val accountService: IAccountService? by lazy {
        ServiceManager.getService(IAccountService::class.java)
    }
    private val ivClassify: ImageView by lazy {
        requireView().findViewById<ImageView>(FeedResIds.FeedIds.ivClassify)
    }

    /**
     * True means the network is treated as available and the banner is hidden; it starts true, so
     * the first doHasNetwork call does nothing.
     */
    private var currentNoNetworkState = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rebuild the tabs whenever the personal recommend setting changes.
        observeChanges(this, "keva_personal_recommend") { _, _ ->
            channelList.clear()
            // Rebuilds from the stored JSON rather than from the current list, so the result
            // matches what the view model last saved; a null parse leaves the list empty.
            val list: List<Channel>? = gson.fromJson(
                getCategoryStoreList(),
                object : TypeToken<List<Channel>>() {}.type
            )
            list?.forEach {
                // Channel 100 is the recommend tab, and it is left out while the setting is off;
                // initData applies the same rule.
                if (!showRecommendTab && it.channelId == 100) {
                    return@forEach
                }
                channelList.add(it)
            }
            // Both adapters must be told, since each reads channelList independently.
            viewPagerAdapter.notifyDataSetChanged()
            indicatorAdapter.notifyDataSetChanged()
        }
    }

    private val indicatorAdapter by lazy {
        object : TabAdapter() {
            override fun getCount(): Int {
                return channelList.size
            }

            /**
             * Example with four tabs: index 0 gets 16dp left and 10dp right, index 3 gets 10dp
             * left and 16dp right, and indices 1 and 2 get 10dp on both sides. With a single tab,
             * the first branch wins, giving 16dp left and 10dp right.
             */
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val titleView = SimpleTitleView(requireContext())
                if (index == 0) {
                    titleView.setPadding(ResourceUtils.dpToPxInt(16), 0, ResourceUtils.dpToPxInt(10), 0)
                } else if (index == getCount() - 1) {
                    titleView.setPadding(ResourceUtils.dpToPxInt(10), 0, ResourceUtils.dpToPxInt(16), 0)
                } else {
                    titleView.setPadding(ResourceUtils.dpToPxInt(10), 0, ResourceUtils.dpToPxInt(10), 0)
                }
                titleView.setText(channelList[index].title)
                titleView.setGravity(Gravity.CENTER)
                titleView.gradientColorEnable = true
                titleView.textScaleEnable = true
                titleView.textBoldEnable = true
                titleView.normalTextColor = ContextCompat.getColor(requireContext(), FeedResIds.Color2.tabTextNormal)
                titleView.selectedTextColor = ContextCompat.getColor(requireContext(), FeedResIds.Color2.tabTextSelected)
                titleView.setOnClickListener {
                    // Example: from page 0, tapping tab 1 gives a distance of 1 and scrolls
                    // smoothly; tapping tab 3 gives a distance of 3 and jumps. Tapping the current
                    // tab does nothing.
                    val distance = Math.abs(
                        index - requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager).currentItem
                    )
                    if (index != requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager).currentItem) {
                        if (distance <= 1) {
                            requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager).setCurrentItem(index, true)
                        } else {
                            // Far jumps switch the page at once and only animate the indicator.
                            requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager).setCurrentItem(index, false)
                            requireView().findViewById<PagerTabIndicator>(FeedResIds.FeedIds.pagerIndicator)
                                .simulateSmallScrollHorizontally(index)
                        }
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context?): PagerIndicator? {
                val indicator = LineIndicator(context).apply {
                    paint.color = ContextCompat.getColor(this@FeedTabFragment.requireContext(), FeedResIds.Color2.tabIndicator)
                    // Keys and values are dp converted to px: 35dp maps to 16dp, 60dp to 20dp and
                    // 80dp to 24dp.
                    indicatorWidthMap = ArrayMap<Int, Int>().apply {
                        this[ResourceUtils.dpToPxInt(35)] = ResourceUtils.dpToPxInt(16)
                        this[ResourceUtils.dpToPxInt(60)] = ResourceUtils.dpToPxInt(20)
                        this[ResourceUtils.dpToPxInt(80)] = ResourceUtils.dpToPxInt(24)
                    }
                    setMode(2)
                    roundRadius = ResourceUtils.dpToPx(3f)
                    startInterpolator = AccelerateInterpolator(1.2f)
                    endInterpolator = DecelerateInterpolator(2.0f)
                    xOffset = UIUtils.dip2Px(context, 13.3f)
                    yOffset = UIUtils.dip2Px(context, 2f)
                    lineHeight = UIUtils.dip2Px(context, 3f)
                }
                return indicator
            }
        }
    }

    private val viewPagerAdapter by lazy {
        // Passing the fragment, not the activity, ties the child fragments to this fragment's
        // child fragment manager and lifecycle.
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return channelList.size
            }

            /**
             * Stable ids are the channel ids, so after a notify the adapter keeps or restores a
             * page's fragment by channel rather than by position; each channelId must therefore
             * appear once in the list.
             */
            override fun getItemId(position: Int): Long {
                return channelList[position].channelId.toLong()
            }

            /**
             * Must agree with getItemId: a saved fragment whose channel is no longer in
             * channelList is treated as gone and removed.
             */
            override fun containsItem(itemId: Long): Boolean {
                channelList.forEach {
                    if (itemId == it.channelId.toLong()) {
                        return true
                    }
                }
                return false
            }

            override fun createFragment(position: Int): Fragment {
                val channel = channelList[position]
                // Style one and the fallback both build a linear list, and only style two builds
                // the staggered one. Null title or tabName is passed as an empty string.
                return (if (FeedStyleHelper.isFeedStyleOne(isPreference = true, requestTo = channel.channelId)){
                    FeedListFragment.newInstance(
                        channel.channelId,
                        channel.title ?: "",
                        channel.tabName ?: "",
                        "pick_course",
                        recommendStayTimeRecorder
                    )
                } else if (FeedStyleHelper.isFeedStyleTwo(isPreference = true, requestTo = channel.channelId)){
                    FeedStaggeredListFragment.newInstance(
                        channel.channelId,
                        channel.title ?: "",
                        channel.tabName ?: "",
                        "pick_course",
                        recommendStayTimeRecorder
                    )
                } else {
                    FeedListFragment.newInstance(
                        channel.channelId,
                        channel.title ?: "",
                        channel.tabName ?: "",
                        "pick_course",
                        recommendStayTimeRecorder
                    )
                }).apply {
                    // Registers this fragment as the child's listener, which is how the
                    // FeedListener overrides receive that child's callbacks.
                    setChildRefreshListener(this@FeedTabFragment)
                }
            }
        }
    }

    private val clickListener = View.OnClickListener {
        // Only the classify icon is handled; any other view id falls through the when and does
        // nothing.
        if (it == null) return@OnClickListener
        when (it.id) {
            FeedResIds.FeedIds.ivClassify -> {
                Router.buildRoute(context, "//feed/category").open()
                LogEvent.EventBuilder.obtain("tab_collection_click").flush()
            }
        }
    }

    private fun initEvent() {
        ivClassify.setOnClickListener(clickListener)
    }

    /**
     * Order matters only in that every step needs the view and channelList to be ready, which is
     * why initData calls this after the list is filled.
     */
    private fun initView() {
        initSearchBar()
        initViewPager()
        initPagerIndicator()
        initNetworkView()
        initLoginTipsView()
    }

    /**
     * Both methods act only on a change of state, so repeated calls do not show or hide the banner
     * again; if initNetworkView found no container, only the flag flips.
     */
    fun doHasNetwork() {
        if (!currentNoNetworkState) {
            noNetworkView?.hide()
            currentNoNetworkState = true
        }
    }

    fun doNoNetwork() {
        if (currentNoNetworkState) {
            noNetworkView?.show()
            currentNoNetworkState = false
        }
    }

    override fun onDestroy() {
        controller?.hide()
        super.onDestroy()
    }

    override fun onLoadSuccess(hasMore: Boolean, result: Boolean) {

    }

    override fun onStartLoading(isForRefresh: Boolean) {
        controller?.run {
            setRefreshEnabled(isForRefresh)
        }
    }

    override fun onLayoutRefresh() {
        controller?.dismiss()
    }

    /**
     * Paired with updateStartTime in onResume, so stay time is measured per visible period.
     */
    override fun onPause() {
        super.onPause()
        recommendStayTimeRecorder.reset()
    }

    private fun adaptiveStatusBar() {
        val window = requireActivity().window
        StatusBarHelper.setStatusBarMode(window, true)
    }

    /**
     * Pads the root by the status bar height while keeping the other paddings, so content starts
     * below the status bar.
     */
    private fun addRootViewTopPadding() {
        val rootView = requireView()
        val statusBarHeight = UIUtils.getStatusBarHeight(requireContext())
        rootView.setPadding(
            rootView.paddingLeft,
            statusBarHeight,
            rootView.paddingRight,
            rootView.paddingBottom
        )
    }

    /**
     * Returns the empty default when nothing is stored, which initData treats as a first run.
     */
    private fun getCategoryStoreList():String? {
        return getValue(
            categoryListStoreKey, "",
            "keva_xuelang_default_repo"
        )
    }

    /**
     * Read fresh on every access from key "key_personal_recommend" in the
     * "keva_personal_recommend" repository, defaulting to true, so the recommend tab shows unless
     * it is turned off.
     */
    private val showRecommendTab: Boolean
        get() {
            return getValue(
                "key_personal_recommend",
                true,
                "keva_personal_recommend"
            )
        }

    private fun setCategoryStoreList(content: String) {
        putValue(
            content,
            categoryListStoreKey, "keva_xuelang_default_repo"
        )
    }

    override fun onResume() {
        super.onResume()
        // The float ad is placed into flContainer on every resume and hidden again in onDestroy.
        controller?.showFloatAd(requireView().findViewById<FrameLayout>(FeedResIds.FeedIds.flContainer))
        adaptiveStatusBar()
        (requireActivity() as? TabPageListener)?.onTabChanged("pick_course")
        recommendStayTimeRecorder.updateStartTime()
        lastStudyEntranceViewModel.loadEntrance()
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.eventPage = "home_tab"
        // A set isPaused flag skips exactly one resume and is then cleared, so the next onResume
        // resumes normally.
        if (!FloatConfig.isPaused) {
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.resume()
        } else {
            FloatConfig.isPaused = false
        }
        // The card may be either view type, because showLastStudyEntrance picks one at creation;
        // each visible resume logs one impression or exposure.
        requireView().findViewById<FrameLayout>(FeedResIds.FeedIds.flEntranceContainer).findViewById<ConstraintLayout>(FeedResIds.FeedIds.lastStudyEntrance)?.run {
            if (this is StudyCardView){
                logImpression()
            }
            if (this is CourseCardView){
                logExposure()
            }
        }
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        controller?.setRecyclerViewOffset(rv, dx, dy)
    }

    /**
     * Only drag and settle states reveal the login tip, so it slides in on the first scroll and an
     * idle state leaves it unchanged.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        controller?.bindRecyclerViewAt(recyclerView,newState)
        when(newState){
            RecyclerView.SCROLL_STATE_DRAGGING ->{
                showLoginBottomTips()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                showLoginBottomTips()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The quality stat starts before any data or views are set up.
        QualityStat.start(BusinessScene.MainChannel.Old_Feed_ChannelList, null)
        addRootViewTopPadding()
        initData()
        initEvent()
    }

    private fun initViewPager() {
        val viewPager2 = requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager)
        // A ViewPager2's first child is its internal RecyclerView; disabling overscroll removes
        // the edge glow when swiping past the first or last tab.
        val child = viewPager2.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        viewPager2.adapter = viewPagerAdapter
    }

    /**
     * The card removes itself through dismiss, whichever of the two types was added; the lookup
     * returns null when no card exists, and then nothing happens.
     */
    private fun removeLastStudyEntrance() {
        requireView()
            .findViewById<FrameLayout>(FeedResIds.FeedIds.flEntranceContainer)
            .findViewById<ConstraintLayout>(FeedResIds.FeedIds.lastStudyEntrance)?.run {
                if (this is StudyCardView){
                    dismiss()
                }
                if (this is CourseCardView){
                    dismiss()
                }
            }
    }

    private fun showLoginBottomTips(){
        // initLoginTipsView offsets the tip by 60dp; once it has sprung back to 0, later scrolls
        // return here early.
        if (requireView().findViewById<View>(FeedResIds.FeedIds.loginTips).translationY == 0f){
            return
        }
        // Springs the login tips back from their offset position.
        val springAnimation = SpringAnimation(requireView().findViewById<View>(FeedResIds.FeedIds.loginTips),DynamicAnimation.TRANSLATION_Y,0.0f)
        springAnimation.spring.stiffness = 427.064f
        // A damping ratio just under 1 settles with almost no bounce.
        springAnimation.spring.dampingRatio = 0.999f
        springAnimation.animateToFinalPosition(0f)
        springAnimation.start()
    }

    private fun showLastStudyEntrance(courseInfo: CourseInfo) {
        // No card is kept while the float config is enabled or the fragment has no activity.
        if (activity == null || FloatConfig.isEnabled) {
            removeLastStudyEntrance()
            return
        }

        // The return inside the inline run exits showLastStudyEntrance, so an existing card is
        // only rebound and a second card is never added.
        requireView().findViewById<FrameLayout>(FeedResIds.FeedIds.flEntranceContainer).findViewById<ConstraintLayout>(FeedResIds.FeedIds.lastStudyEntrance)?.run {
            if (this is StudyCardView){
                bindCourse(courseInfo)
            }
            if (this is CourseCardView){
                bindCourse(courseInfo)
            }
            return
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        // The card type is chosen once, when the card is created. Both types get the same id so
        // the lookups above and in onResume find either one, and dismissing either marks the
        // entrance as requested in the view model.
        val studyCardViewOuter = if (FloatConfig.duration == 2){
            StudyCardView(requireContext()).apply {
                this.layoutParams = layoutParams
                id = FeedResIds.FeedIds.lastStudyEntrance
                updateCourse(courseInfo)
                onDismiss = {
                    lastStudyEntranceViewModel.setRequested(true)
                }
            }
        } else {
            CourseCardView(requireContext()).apply {
                this.layoutParams = layoutParams
                id = FeedResIds.FeedIds.lastStudyEntrance
                updateCourse(courseInfo)
                onDismiss = {
                    lastStudyEntranceViewModel.setRequested(true)
                }
            }
        }

        requireView().findViewById<FrameLayout>(FeedResIds.FeedIds.flEntranceContainer).addView(studyCardViewOuter)
    }

    private fun prepareLastStudyEntrance() {
        // Observed with the view lifecycle, so updates stop when the view is destroyed; a response
        // without course info removes the card.
        lastStudyEntranceViewModel.homePageEntrance.observe(viewLifecycleOwner) { response ->
            val courseInfo = response?.data?.courseInfo

            if (courseInfo == null) {
                removeLastStudyEntrance()
            } else {
                showLastStudyEntrance(courseInfo)
            }
        }

        tabSelectedViewModel.selectedIndex.observe(viewLifecycleOwner) {
            // Selecting index 2 in the activity's shared selection removes the card.
            if (it != null && it == 2) {
                removeLastStudyEntrance()
            }
        }
    }

    private fun initLoginTipsView(){
        // Hidden when logged in; visibility is then kept in sync by the login listener below.
        requireView().findViewById<View>(FeedResIds.FeedIds.loginTips).visibility = if (accountService?.areLogin() == true) View.GONE else View.VISIBLE
        requireView().findViewById<View>(FeedResIds.FeedIds.loginTips).translationY = ResourceUtils.dpToPxInt(60).toFloat()
        accountService?.addLoginChangeListener {
            // Uses view? because the listener can fire after this fragment's view is gone.
            view?.findViewById<View>(FeedResIds.FeedIds.loginTips)?.visibility = if (it) View.GONE else View.VISIBLE
        }
        requireView().findViewById<TextView>(FeedResIds.FeedIds.tvLogin).setOnClickListener {
            accountService?.login(
                requireContext(),
                mutableMapOf<String, String>().apply {
                    this["enterFrom"] = "homepage"
                }
            )
        }
    }

    private fun initNetworkView() {
        // If the container is missing, noNetworkView stays null and the banner methods only flip
        // their flag.
        view?.findViewById<FrameLayout>(FeedResIds.FeedIds.flNoNetwork)?.run {
            NoNetworkLayout(requireContext()).also { layout ->
                layout.layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                this@FeedTabFragment.noNetworkView = layout
                addView(layout)
            }
        }
    }

    private fun initPagerIndicator() {
        val commonNavigator = TabNavigator(activity).also {
            it.setAdapter(indicatorAdapter)
        }
        requireView().findViewById<PagerTabIndicator>(FeedResIds.FeedIds.pagerIndicator).visibility = View.VISIBLE
        requireView().findViewById<PagerTabIndicator>(FeedResIds.FeedIds.pagerIndicator).navigator = commonNavigator
        // Binding keeps the tab strip in step with swipes on the pager; the tab clicks in
        // indicatorAdapter drive the pager the other way.
        PagerBindHelper.bind(requireView().findViewById<PagerTabIndicator>(FeedResIds.FeedIds.pagerIndicator), requireView().findViewById<ViewPager2>(FeedResIds.FeedIds.viewPager))
    }

    private fun initSearchBar() {
        ServiceManager.getService(IStudyService::class.java)?.run {
            observeHintUpdate(viewLifecycleOwner) { hintWord ->
                if (hintWord.isNotEmpty()) {
                    requireView().findViewById<TextView>(FeedResIds.FeedIds.tvSearchHint).text = hintWord
                }
            }
        }

        requireView().findViewById<FrameLayout>(FeedResIds.FeedIds.flSearch).setOnClickListener {
            ServiceManager.getService(IStudyService::class.java)?.run {
                // The hint currently shown is passed on as the query for the search page.
                val text = requireView().findViewById<TextView>(FeedResIds.FeedIds.tvSearchHint).text.toString()
                jumpToSearchPage(text, requireContext(), mapOf(
                    "search_entrance_page" to "pick_course",
                    "source_tab" to "pick_course",
                    "source_scene" to "search"
                ))
            }

            LogEvent.EventBuilder.obtain("home_search")
                .addString("req_id", "")
                .addString("search_entrance_page", "pick_course")
                .addString("source_tab", "pick_course")
                .addString("source_scene", "search")
                .addString("source_position", "")
                .log()
                .flush()
        }
    }

    private fun initData() {
        channelList.clear()
        // Empty or missing stored JSON counts as a first run; the four default channels are seeded
        // and saved at once, so later launches take the else branch.
        if (getCategoryStoreList().isNullOrEmpty()) {
            // Nothing stored yet: start with the built-in channels.
            channelList.add(Channel(100, "发现", "homepage_recommend"))
            channelList.add(Channel(101, "职业技能", "professional_skills"))
            channelList.add(Channel(102, "兴趣生活", "interest"))
            channelList.add(Channel(104, "语言学习", "language"))
            setCategoryStoreList(gson.toJson(channelList))
        } else {
            val list: List<Channel>? = gson.fromJson(
                getCategoryStoreList(),
                object : TypeToken<List<Channel>>() {}.type
            )
            // A stored value that parses to null leaves channelList empty, so both adapters show
            // no tabs.
            list?.forEach {
                channelList.add(it)
            }
        }

        if (!showRecommendTab) {
            channelList.removeAll { it.channelId == 100 }
        }

        initView()

        // A fresh non-empty list is only saved here; the tabs already built are not rebuilt from
        // it in this method.
        channelListViewModel.getChannelList().observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                return@observe
            }
            setCategoryStoreList(gson.toJson(it))
        }

        // Registered before the load, so the observer sees the result.
        channelListViewModel.loadChannels()

        prepareLastStudyEntrance()
    }
}
