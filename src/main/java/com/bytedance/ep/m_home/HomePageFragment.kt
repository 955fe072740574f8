/*
 * Runs the course-picking home tab: a channel tab strip bound to a ViewPager2 whose pages come
 * from the channel list in HomeChannelViewModel, plus overlays for a last-study card, a floating
 * ad, a floating study view and a login tips bar. onViewCreated calls initView, initListener and
 * initData in that order, and initData makes the first channel fetch only after its observers are
 * registered. The pager gets its adapter only when the first selected index arrives. Loading and
 * scroll callbacks from LoadStateListener drive the float ad, the login tips animation and
 * expanding or collapsing the floating study view. The network and login listeners added in
 * initListener are removed in onDestroyView.
 */
package com.bytedance.ep.m_home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.basebusiness.coursecard.CourseCardView
import com.bytedance.ep.basebusiness.coursecard.StudyCardView
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.StudyFloatView
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_operation.FloatAdView
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.databinding.HomeFragmentHomePageBinding
import com.bytedance.ep.m_home.discovery.category_block.feed.dialog.FeedbackGuideHelper
import com.bytedance.ep.viewmodel.HomePageEntranceViewModel
import com.bytedance.ep.viewmodel.SelectedIndexViewModel
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.pagerindicator.simulation.simulateSmallScrollHorizontally
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.setTopMargin
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import kotlin.math.abs

class HomePageFragment : BaseFragment(R.layout.home_fragment_home_page), LoginChangeListener, LoadStateListener {

    private val viewBinding: HomeFragmentHomePageBinding by FragmentBindingProperty(HomeFragmentHomePageBinding::class.java)

    private val viewModel: HomeChannelViewModel by viewModels()

    /**
     * Activity-scoped, so it is the same instance other fragments of this activity get from
     * activityViewModels, unlike the fragment-scoped viewModel above.
     */
    private val lastStudyEntranceViewModel: HomePageEntranceViewModel by activityViewModels()

    /**
     * Holds the activity-level selected tab index; initData removes the last-study card whenever
     * it becomes 2.
     */
    private val homeAcTabSelectedViewModel: SelectedIndexViewModel by activityViewModels()

    /**
     * Looked up once on first use; every call site uses ?., so login features do nothing when the
     * service is absent.
     */
    private val accountService: IAccountService? by lazy {
        ServiceManager.getService(IAccountService::class.java)
    }

    /**
     * Created on first access with requireContext(), which throws if the fragment is not attached
     * at that moment.
     */
    private val floatAdController: FloatAdView? by lazy {
        ServiceManager.getService(IOperationService::class.java)?.newFloatAdController(requireContext(), "pick_course")
    }

    /**
     * Tab clicks go through switchCurrentTabIndex, the same path used for later selectedIndex
     * changes, so clicking and programmatic selection move the pager the same way.
     */
    private val channelNavigatorAdapter: ChannelTabAdapter by lazy {
        ChannelTabAdapter { _, index ->
            switchCurrentTabIndex(index)
        }
    }

    private val contentFragmentAdapter: ChannelPagerAdapter by lazy {
        ChannelPagerAdapter(this, this)
    }

    private val networkListener by lazy {
        object : NetworkMonitor.NetworkChangeListener {

            override fun onNetworkChanged(curNetworkType: BaseNetworkUtils.NetworkType?, prevNetworkType: BaseNetworkUtils.NetworkType?) {
                // Any change to a connected type can start a fetch. The check below, isEmpty() !=
                // false, is true both when the list value is null and when it is empty.
                if (curNetworkType == BaseNetworkUtils.NetworkType.NONE) {
                    return
                }
                // Retry loading the channels once the network is back and nothing has been loaded yet
                if (viewModel.channelList.value?.isEmpty() != false) {
                    viewModel.fetchChannelList()
                }
            }

        }
    }

    private fun initViewPager() {
        PagerBindHelper.bind(viewBinding.pagerIndicator, viewBinding.viewPager)
    }

    override fun onLayoutRefresh() {
        floatAdController?.dismiss()
    }

    private fun initPageIndicator() {
        viewBinding.pagerIndicator.setNavigator(
            TabNavigator(context).apply {
                this.adapter = channelNavigatorAdapter
                setReselectWhenLayout(false)
            }
        )
    }

    private fun initView() {
        // The margin is the status bar height plus 4 dp, so the search bar sits just below the
        // status bar.
        viewBinding.llSearchBar.setTopMargin(ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(4))
        initPageIndicator()
        initViewPager()
        initLoginTipsView()
        FeedbackGuideHelper.scheduleGuide()
    }

    /**
     * The card is found by the id cl_study_card, which showLastStudyEntrance gives to both card
     * types, so this works for either.
     */
    private fun removeLastStudyEntrance() {
        viewBinding.contentLayout.findViewById<ConstraintLayout>(R.id.cl_study_card)?.let {
            (it as? StudyCardView)?.dismiss()
            (it as? CourseCardView)?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the listeners added in initListener need removing here; LiveData observers bound to
        // viewLifecycleOwner are dropped automatically.
        NetworkMonitor.removeListener(networkListener)
        accountService?.removeLoginChangeListener(this)
    }

    private fun initData() {
        // A missing result, data or courseInfo removes any card; otherwise the card is shown or
        // updated.
        lastStudyEntranceViewModel.homePageEntrance.observe(viewLifecycleOwner) { result ->
            val courseInfo = result?.data?.courseInfo
            if (courseInfo == null) {
                removeLastStudyEntrance()
            } else {
                showLastStudyEntrance(courseInfo)
            }
        }
        homeAcTabSelectedViewModel.selectedIndex.observe(viewLifecycleOwner) {
            if (it == 2) {
                removeLastStudyEntrance()
            }
        }
        // The same list goes to both the page adapter and the tab adapter, which keeps pages and
        // tabs matched index for index.
        viewModel.channelList.observe(viewLifecycleOwner) { list ->
            contentFragmentAdapter.setChannels(list)
            channelNavigatorAdapter.channels = list
        }
        // On the first emission the adapter is attached and the pager jumps without animation. A
        // jump does not scroll, so the indicator is moved to the same index through a simulated
        // scroll. Later emissions use switchCurrentTabIndex.
        viewModel.selectedIndex.observe(viewLifecycleOwner) { index ->
            if (viewBinding.viewPager.adapter == null) {
                viewBinding.viewPager.adapter = contentFragmentAdapter
                viewBinding.viewPager.setCurrentItem(index, false)
                viewBinding.pagerIndicator.simulateSmallScrollHorizontally(index)
            } else {
                switchCurrentTabIndex(index)
            }
        }
        // Fetching after the observers are set up means the loaded list reaches both adapters.
        viewModel.fetchChannelList()
    }

    private fun initListener() {
        NetworkMonitor.addListener(networkListener)
        accountService?.addLoginChangeListener(this)
        // Empty hints are ignored, so the title keeps its last text, and the search click sends
        // whatever the title shows.
        ServiceManager.getService(IStudyService::class.java)?.observeHintUpdate(viewLifecycleOwner) { word: String ->
            if (word.isNotEmpty()) {
                viewBinding.titleView.text = word
            }
        }
        viewBinding.llSearchBar.setOnClickListener {
            ServiceManager.getService(IStudyService::class.java)?.jumpToSearchPage(
                viewBinding.titleView.text.toString(),
                requireContext(),
                mapOf(
                    "search_entrance_page" to "pick_course",
                    "source_tab" to "pick_course",
                    "source_scene" to "search"
                )
            )
        }
        // The first selection, caused by attaching the adapter, is not logged. If the view model
        // flagged the change as its own request, the flag is cleared and that one selection is
        // skipped. Only the remaining selections are logged as sub-tab clicks.
        viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                if (isPageFirstSelected) {
                    isPageFirstSelected = false
                } else if (viewModel.requesting) {
                    viewModel.requesting = false
                } else {
                    logSubTabClick(pos)
                }
            }
        })
        viewBinding.loginTipsContainer.btnLogin.setOnClickListener {
            accountService?.login(
                requireContext(),
                mapOf("enterFrom" to "homepage")
            )
        }
    }

    private fun initLoginTipsView() {
        // The bar starts 60 dp below its resting place; showLoginBottomTips slides it up to 0 on
        // the first scroll.
        viewBinding.loginTipsContainer.root.visibility = if (accountService?.areLogin() == true) View.GONE else View.VISIBLE
        viewBinding.loginTipsContainer.root.translationY = ResourceUtils.dpToPxInt(60).toFloat()
    }

    private fun showLoginBottomTips() {
        // Runs only while the bar is visible and not yet at 0. Once the spring settles at 0, later
        // scroll events return here without animating again.
        if (viewBinding.loginTipsContainer.root.visibility != View.VISIBLE || viewBinding.loginTipsContainer.root.translationY == 0f) return
        val springAnimation = SpringAnimation(viewBinding.loginTipsContainer.root, DynamicAnimation.TRANSLATION_Y, 0f)
        springAnimation.spring.setStiffness(427.064f)
        // A damping ratio just under 1 gives an almost critically damped spring, so the bar
        // settles with little or no overshoot.
        springAnimation.spring.setDampingRatio(0.999f)
        springAnimation.setStartVelocity(0f)
        springAnimation.start()
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setStatusBarMode(requireActivity().window, true)
        // The same flag is set in onLoginChange, so it follows the login state both on resume and
        // on live changes.
        FloatConfig.isDismissed = accountService?.areLogin() == true
        // The result arrives through homePageEntrance, which initData observes to show or remove
        // the card.
        lastStudyEntranceViewModel.loadEntrance()
        floatAdController?.showFloatAd(viewBinding.floatAdContainer)
        SurveyDialogManager.showSurveys(SurveyDialogType.CourseQualitySurvey)
        logLastStudyEntranceShow()
    }

    private fun logLastStudyEntranceShow() {
        FloatViewManager.getOrCreate(AppHolder.application).adapter?.apply {
            eventPage = "home_tab"
        }
        // A set isPaused flag is used up here: it is cleared and the floating view is not resumed
        // on this call, only on the next one.
        if (FloatConfig.isPaused) {
            FloatConfig.isPaused = false
        } else {
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.apply { resume() }
        }
        // Whichever card type is attached records its impression each time the page resumes.
        viewBinding.contentLayout.findViewById<ConstraintLayout>(R.id.cl_study_card)?.let {
            (it as? StudyCardView)?.logImpression()
            (it as? CourseCardView)?.logExposure()
        }
    }

    override fun onLoginChange(isLogin: Boolean) {
        FloatConfig.isDismissed = isLogin
        // Only visibility changes here. The translation is left as it was, so a bar shown after
        // logout still waits for a scroll before sliding up.
        viewBinding.loginTipsContainer.root.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    override fun onStartLoading(isFirstPage: Boolean) {
        floatAdController?.setRefreshEnabled(isFirstPage)
    }

    private fun logSubTabClick(index: Int) {
        // An index outside the list, or a list not loaded yet, logs an empty tab name.
        val tabName = viewModel.channelList.value?.getOrNull(index)?.tabName ?: ""
        HomeLogUtils.logSubtabClick(
            "pick_course",
            tabName
        )
    }

    private fun switchCurrentTabIndex(index: Int) {
        // Distance decides the animation. From 2, going to 1 or 3 scrolls smoothly; going to 5
        // jumps without animation, and the indicator is moved by a simulated scroll because the
        // jump itself gives it none.
        if (index == viewBinding.viewPager.currentItem) {
            return
        }
        if (abs(index - viewBinding.viewPager.currentItem) <= 1) {
            viewBinding.viewPager.setCurrentItem(index, true)
        } else {
            viewBinding.viewPager.setCurrentItem(index, false)
            viewBinding.pagerIndicator.simulateSmallScrollHorizontally(index)
        }
    }

    /**
     * Read by the page change callback in initListener and cleared on the first selection.
     */
    private var isPageFirstSelected = true

    private fun showLastStudyEntrance(info: CourseInfo) {
        // Nothing is shown without an activity or while FloatConfig.isEnabled is true; any
        // existing card is removed instead.
        if (activity == null || FloatConfig.isEnabled) {
            removeLastStudyEntrance()
            return
        }
        // Reuse the card if it is already attached
        var view = viewBinding.contentLayout.findViewById<ConstraintLayout>(R.id.cl_study_card)
        // An existing card keeps its type, even if FloatConfig.duration has changed since it was
        // created.
        view?.let {
            (it as? StudyCardView)?.updateCourse(info)
            (it as? CourseCardView)?.updateCourse(info)
            return
        }

        // FloatConfig.duration equal to 2 selects StudyCardView; any other value selects
        // CourseCardView.
        view = if (FloatConfig.duration == 2) {
            StudyCardView(requireContext()).apply {
                this.id = R.id.cl_study_card
                // Dismissing either card calls setRequested(true) on the shared entrance view
                // model.
                this.onDismiss = {
                    lastStudyEntranceViewModel.setRequested(true)
                }
                bindCourse(info)
            }
        } else {
            CourseCardView(requireContext()).apply {
                this.id = R.id.cl_study_card
                this.onDismiss = {
                    lastStudyEntranceViewModel.setRequested(true)
                }
                bindCourse(info)
            }
        }
        // A width of 0 with left and right tied to the parent makes the card span the parent's
        // width, and it is pinned to the bottom.
        viewBinding.contentLayout.addView(
            view,
            ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                this.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Quality tracking for the channel list starts before any view setup or fetching.
        QualityStat.start(BusinessScene.MainChannel.Feed_ChannelList, null)
        initView()
        initListener()
        initData()
    }

    override fun onLoadSuccess(isFirstPage: Boolean, isLast: Boolean) {
        floatAdController?.setRefreshEnabled(isFirstPage)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The float ad gets every scroll state before the state-specific handling below.
        floatAdController?.bindRecyclerViewAt(recyclerView, newState)
        when (newState) {
            // Dragging and settling both try to reveal the login tips; showLoginBottomTips itself
            // makes sure this happens only once.
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                showLoginBottomTips()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                showLoginBottomTips()
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                // The floating view adapter is looked up and cached here. It stays null while the
                // activity or adapter is missing and is looked up again on the next event.
                latelyStudyAdapter = latelyStudyAdapter ?: activity?.application?.let { FloatViewManager.getOrCreate(it).adapter }
                latelyStudyAdapter?.setExpanded(true, true)
            }
        }
    }

    private var latelyStudyAdapter: StudyFloatView? = null

    /**
     * Scrolling up (dy < 0) expands the floating study view, scrolling down (dy > 0) collapses it,
     * and dy == 0 leaves it as it is.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        floatAdController?.setRecyclerViewOffset(recyclerView, dx, dy)
        latelyStudyAdapter = latelyStudyAdapter ?: activity?.application?.let { FloatViewManager.getOrCreate(it).adapter }
        if (dy < 0) {
            latelyStudyAdapter?.setExpanded(true)
        } else if (dy > 0) {
            latelyStudyAdapter?.setExpanded(false)
        }
    }
}
