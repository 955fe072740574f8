/*
 * Shows a course's detail content as pager tabs for lessons, homework and materials, and shows the
 * tab strip only when more than one tab exists. Course details arrive through the activity-scoped
 * CategoryLessonViewModel flow. The collector in initObserver updates the counts and the purchase
 * state, then initTabLayout rebuilds categoryList and initViewPager installs an adapter that maps
 * each position to a child fragment through newFragment. categoryList is the shared state read by
 * the pager adapter, the tab adapter, the page listener and the logging helpers, so it is rebuilt
 * before the adapters are notified. A purchase swaps the lesson page's fragment by removing the
 * old container and changing the first page's item id.
 */
package com.bytedance.ep.m_video_lesson.detail_fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.i_course_material.CourseMaterialLogger
import com.bytedance.ep.i_course_material.ICourseMaterialService
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.lifecycle.repeatOnLifecycle
import com.bytedance.ep.log.LessonLogUtils
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.fragment.PageListContainerFragment
import com.bytedance.ep.m_video_lesson.category.fragment.pagelist.VideoLessonMixedPageListFragment
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.lesson.HorizontalOutlineFragment
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.material.CourseMaterialHelper
import com.bytedance.ep.m_video_lesson.recommend.fragment.RecommendTabFragment
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.pagerindicator.DrawableIndicator
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.TitleWithRightTipView
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.ep.uikit.widget.SSViewPager
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.math.max

class VideoLessonMultiTabFragment :
    BaseFragment(R.layout.fragment_video_lesson_multi_tab) {

    companion object {
        private const val ARG_COURSE_ID = "arg_course_id"
        private const val ARG_JUMP_FROM_MY_COURSE = "arg_jump_from_my_course"
        private const val ARG_FROM_CREATE_ORDER = "from_create_order"
        private const val ARG_TEACHER_ID = "arg_teacher_id"
        private const val ARG_ONLY_FULLSCREEN = "arg_only_fullscreen"

        /**
         * These labels are both the tab titles and the keys that every when block in this class
         * compares against, so a label must match in all of those places.
         */
        private const val CATEGORY_LESSON = "课时"
        private const val CATEGORY_HOMEWORK = "作业"
        private const val CATEGORY_MATERIAL = "资料"
        private const val CATEGORY_RECOMMEND = "推荐"

        @JvmStatic
        fun newInstance(
            teacherId: Long,
            courseId: Long,
            jumpFromMyCourse: Boolean,
            jumpFromCreateOrder: Boolean
        ): VideoLessonMultiTabFragment {
            return VideoLessonMultiTabFragment().apply {
                arguments = bundleOf(
                    ARG_TEACHER_ID to teacherId,
                    ARG_COURSE_ID to courseId,
                    ARG_JUMP_FROM_MY_COURSE to jumpFromMyCourse,
                    ARG_FROM_CREATE_ORDER to jumpFromCreateOrder
                )
            }
        }

        /**
         * Store name and keys for the recommend badge counters read by getShowCount and
         * getLastShowTime and written by setShowCount and setLastShowTime.
         */
        private const val RECOMMEND_COURSE_SHOW_INFO = "keve_recommend_course_show_info"
        private const val RECOMMEND_LAST_SHOW_TIME = "recommend_last_show_time"
        private const val RECOMMEND_SHOW_COUNT = "recommend_show_count"
    }

    /**
     * Stays -1 until onCreate reads the arguments; the same default is used when an argument is
     * absent.
     */
    private var teacherId = -1L

    var courseId = -1L

    var goodsId = -1L

    private var jumpFromMyCourse = false
    private var jumpFromCreateOrder = false

    /**
     * Starts with only the lesson category, so the pager has one tab-less page before the first
     * course detail arrives.
     */
    private val categoryList = mutableListOf(CATEGORY_LESSON)
    var lessonNumber: Long = 0
    var homeworkNumber: Long = 0
    var materialNumber: Long = 0

    /**
     * Becomes true on the first initTabLayout call, after which detail emissions only refresh the
     * adapter unless a purchase forces a rebuild.
     */
    private var hasInitial = false
    private var isRecommendGuideShowing = false
    /**
     * Purchase state from the latest detail. It chooses the lesson page's fragment, gates the
     * material tab and selects the first page's item id.
     */
    var isGoodsBuyAfter: Boolean = false
    private var fullScreenOnly: Boolean = false

    private var ability: VideoLessonHost? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Scoped to the activity, so the course state is shared with the other screens of that
     * activity.
     */
    private val domain by activityViewModels<CategoryLessonViewModel>()

    private val pdfViewModel by activityViewModels<CourseMaterialHelper>()

    /**
     * The default of 0 means a new install reads as never shown, so the first isSameDay check sees
     * a different day.
     */
    private fun getLastShowTime(): Long =
        getValue(
            RECOMMEND_LAST_SHOW_TIME,
            0L,
            RECOMMEND_COURSE_SHOW_INFO
        )

    private fun getShowCount(): Int =
        getValue(
            RECOMMEND_SHOW_COUNT,
            0,
            RECOMMEND_COURSE_SHOW_INFO
        )

    private fun initObserver() {
        // The collection starts once the view reaches STARTED and is repeated each time the view
        // lifecycle is at least CREATED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                domain.courseStateFlow.collect { courseState ->
                    if (courseId != courseState.courseId) {
                        return@collect
                    }
                    // Set when the pre-purchase lesson list was removed and the tabs must be rebuilt
                    var needInit = false
                    courseState.courseDetail?.let { detail ->
                        goodsId = detail.goodsId
                        val wasBuy = isGoodsBuyAfter
                        val isPurchasedActive = isPurchasedActive(detail)
                        // Only the change from not bought to bought is handled here. Each
                        // pre-purchase PageListContainerFragment child is removed so the outline
                        // fragment can take the lesson page.
                        if (!wasBuy && isPurchasedActive) {
                            val containers = childFragmentManager.fragments.filterIsInstance<PageListContainerFragment>()

                            containers.forEach { f ->
                                childFragmentManager.beginTransaction().let {
                                    it.remove(f)
                                    // commitNow runs the removal at once, so the old container is
                                    // gone before the pager is rebuilt below in the same emission.
                                    it.commitNow()
                                    needInit = true
                                }
                            }
                        }
                        isGoodsBuyAfter = isPurchasedActive(detail)
                        homeworkNumber =
                            detail.course?.courseInfo?.studentPaperInfo?.totalCount ?: 0
                        materialNumber =
                            detail.course?.courseInfo?.materialTotalCount ?: 0
                        // The larger of the planned and actual lesson counts is used. For example,
                        // a preset of 12 and a lessonNum of 8 give a tab badge of 12.
                        lessonNumber = max(
                            detail.course?.courseInfo?.presetLessonNum ?: 0L,
                            detail.course?.courseInfo?.lessonNum ?: 0L
                        )
                        // initTabLayout rebuilds categoryList from the lesson tab. It runs on the
                        // first detail emission, or again after a purchase removed the old
                        // containers.
                        if (!hasInitial || needInit) {
                            initTabLayout()
                            // The notify call runs after categoryList is rebuilt, so the existing
                            // adapter sees the new count. initViewPager then replaces the adapter
                            // and the page listener.
                            requireView().findViewById<SSViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
                            initViewPager()
                        } else {
                            // The counts may have changed, and getItemPosition makes the lesson
                            // fragments be recreated on this notify.
                            requireView().findViewById<SSViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // When the material tip flag changes, the tab titles are rebuilt so the tip state is
        // redrawn. Nothing happens if the tab strip has no TabNavigator yet.
        pdfViewModel.showMaterialTip.observe(viewLifecycleOwner) {
            val messageTabIndicator = view?.findViewById<PagerTabIndicator>(R.id.tabLayout)
            val pagerNavigator =
                messageTabIndicator?.navigator as? TabNavigator ?: return@observe
            pagerNavigator.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns true at most once per calendar day, and only while the stored count is 4 or less.
     * Starting from 0, this allows five days in total: on the first new day after a count of 4,
     * the count becomes 5 and later calls return false. Each true result also saves the new count
     * and the current time.
     */
    private fun isShowNewIcon(): Boolean {
        val recommendShowCount = getShowCount()
        val recommendLastShowTime = getLastShowTime()
        var isShowNew = false
        if (recommendShowCount <= 4) {
            val currentTime = System.currentTimeMillis()
            if (!DateTimeUtils.isSameDay(currentTime, recommendLastShowTime)) {
                isShowNew = true
                setShowCount(recommendShowCount + 1)
                setLastShowTime(currentTime)
            }
        }
        return isShowNew
    }

    private fun isSingleCategory() = categoryList.size == 1

    /**
     * Logs only when the pager's current page is the homework tab. getOrNull covers a position
     * beyond a list that has just shrunk.
     */
    private fun tryLogCourseHomeworkListShow() {
        val viewPager = requireView().findViewById<SSViewPager>(R.id.view_pager)
        val currentCategory = categoryList.getOrNull(viewPager.currentItem)
        if (currentCategory == CATEGORY_HOMEWORK) {
            LessonLogUtils.logCourseHomeworkPageShow(courseId.toString(), "video")
        }
    }

    private fun tryLogCourseMaterialListShow() {
        val viewPager = requireView().findViewById<SSViewPager>(R.id.view_pager)
        val currentCategory = categoryList.getOrNull(viewPager.currentItem)
        if (currentCategory == CATEGORY_MATERIAL) {
            // The logging is delegated to the first child fragment that implements
            // CourseMaterialLogger, if there is one.
            childFragmentManager.fragments.firstOrNull {
                it is CourseMaterialLogger
            }?.let {
                (it as CourseMaterialLogger).tryLogCourseMaterialListShow()
            }
        }
    }

    /**
     * The list is rebuilt in a fixed order: lessons, then homework, then materials. For example, 3
     * homework papers and 2 materials before purchase give the lessons and homework tabs, so the
     * tab strip is shown.
     */
    private fun initTabLayout() {
        hasInitial = true
        categoryList.clear()
        categoryList.add(CATEGORY_LESSON)
        if (homeworkNumber > 0) {
            categoryList.add(CATEGORY_HOMEWORK)
        }
        // Materials are listed only when some exist and the course is bought.
        if (materialNumber > 0 && isGoodsBuyAfter) {
            categoryList.add(CATEGORY_MATERIAL)
        }
        val hideTabLayout = isSingleCategory()
        requireView().findViewById<View>(R.id.tabLayout).visibility =
            if (!hideTabLayout) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.topDivider).visibility =
            if (!hideTabLayout) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.bottomDivider).visibility = View.GONE

        // With one category the tab strip stays hidden and no navigator is bound.
        if (!hideTabLayout) {
            val tabNavigator =
                TabNavigator(activity).apply {
                    setAdjustMode(false)
                    adapter = TabIndicatorAdapter()
                }
            requireView().findViewById<PagerTabIndicator>(R.id.tabLayout).apply {
                navigator = tabNavigator
            }
            PagerBindHelper.bind(
                requireView().findViewById<PagerTabIndicator>(R.id.tabLayout),
                requireView().findViewById<ViewPager>(
                    R.id.view_pager
                )
            )
        }
    }

    private fun initViewPager() {
        val viewPager = requireView().findViewById<SSViewPager>(R.id.view_pager)
        (viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        // All pages are kept alive, so switching tabs does not recreate the homework or material
        // fragments.
        viewPager.offscreenPageLimit = categoryList.size
        viewPager.adapter =
            object : FragmentPagerAdapter(
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getCount(): Int = categoryList.size
                // Lesson fragments return POSITION_NONE, so each notifyDataSetChanged destroys and
                // re-instantiates them. Other pages keep their instances.
                override fun getItemPosition(itemInfo: Any): Int {
                    return when (itemInfo) {
                        is VideoLessonMixedPageListFragment, is HorizontalOutlineFragment -> PagerAdapter.POSITION_NONE
                        else -> PagerAdapter.POSITION_UNCHANGED
                    }
                }

                override fun getItem(position: Int): androidx.fragment.app.Fragment =
                    newFragment(position)

                // The first page gets a new id when the purchase state changes so it is recreated
                override fun getItemId(position: Int): Long {
                    // FragmentPagerAdapter finds an existing fragment by its item id. Changing the
                    // id from 101 to 100 on purchase makes the pager call getItem for a new lesson
                    // fragment instead of reusing the old one. Other positions keep the default
                    // id.
                    return if (position == 0) (if (isGoodsBuyAfter) 100L else 101L) else super.getItemId(
                        position
                    )
                }
            }
        // Removing the previous listener stops repeated initViewPager calls from stacking
        // duplicate listeners and logging each selection more than once.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        requireView().findViewById<SSViewPager>(R.id.view_pager)
            .addOnPageChangeListener((object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The list size sent to the logger is the tab's count, or null for a category
                    // without a count.
                    val count = when (categoryList.getOrNull(position)) {
                        CATEGORY_HOMEWORK -> homeworkNumber
                        CATEGORY_LESSON -> lessonNumber
                        CATEGORY_MATERIAL -> materialNumber
                        else -> null
                    }
                    val type: String? = when (categoryList.getOrNull(position)) {
                        CATEGORY_HOMEWORK -> "homework"
                        CATEGORY_LESSON -> "lesson"
                        CATEGORY_MATERIAL -> "material"
                        CATEGORY_RECOMMEND -> "recommend"
                        else -> null
                    }
                    type?.let {
                        LessonLogger.fromContext(context)?.showListType(
                            type = it,
                            hasRedDot = type == "material" && pdfViewModel.showMaterialTip.value == true,
                            size = count
                        )
                    }
                    // When the material tip is showing, the material is marked as viewed for this
                    // course 700 ms after the tab is selected, posted on the tab strip's view.
                    if (categoryList.getOrNull(position) == CATEGORY_MATERIAL) {
                        if (pdfViewModel.showMaterialTip.value == true) {
                            view?.findViewById<PagerTabIndicator>(R.id.tabLayout)?.postDelayed(
                                {
                                    pdfViewModel.onMaterialViewed(courseId)
                                },
                                700
                            )
                        }
                        tryLogCourseMaterialListShow()
                    } else if (categoryList.getOrNull(position) == CATEGORY_HOMEWORK) {
                        tryLogCourseHomeworkListShow()
                    }
                }

            }).also { pageChangeListener = it })
    }

    /**
     * Logs the list show again for whichever tab is current whenever the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        tryLogCourseMaterialListShow()
        tryLogCourseHomeworkListShow()

    }

    private fun setShowCount(count: Int) {
        putValue(
            count,
            RECOMMEND_SHOW_COUNT,
            RECOMMEND_COURSE_SHOW_INFO
        )
    }

    private fun setLastShowTime(time: Long) {
        putValue(
            time,
            RECOMMEND_LAST_SHOW_TIME,
            RECOMMEND_COURSE_SHOW_INFO
        )
    }

    /**
     * The host is kept only when the context implements VideoLessonHost; otherwise it stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoLessonHost) {
            ability = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            teacherId = getLong(ARG_TEACHER_ID, -1L)
            courseId = getLong(ARG_COURSE_ID, -1L)
            jumpFromMyCourse = getBoolean(ARG_JUMP_FROM_MY_COURSE, false)
            jumpFromCreateOrder = getBoolean(
                ARG_FROM_CREATE_ORDER,
                false
            )
        }
    }

    private fun newFragment(
        position: Int
    ): androidx.fragment.app.Fragment {
        // categoryList[position] throws for an index outside the list, so the pager count must
        // come from the same list.
        return when (categoryList[position]) {
            CATEGORY_LESSON -> {
                // Before purchase, the lesson page is a half-portrait PageListContainerFragment.
                // After purchase, it is the outline fragment that takes the launch arguments.
                if (isGoodsBuyAfter) {
                    HorizontalOutlineFragment.newInstance(
                        teacherId,
                        courseId,
                        jumpFromMyCourse,
                        jumpFromCreateOrder
                    )
                } else {
                    PageListContainerFragment.newInstance(
                        orientation = ScreenOrientation.HalfPortrait,
                        showLessonType = true,
                    )
                }
            }
            CATEGORY_HOMEWORK -> {
                // The service lookup and the returned fragment are both asserted non-null, so an
                // unregistered homework service throws here.
                val homeworkService = ServiceManager.getService(IHomeworkService::class.java)!!
                homeworkService.newHomeworkListFragment(
                    courseId,
                    "0",
                    "course_play_detail_page"
                )!!
            }
            CATEGORY_MATERIAL -> {
                val courseMaterialService =
                    ServiceManager.getService(ICourseMaterialService::class.java)!!
                courseMaterialService.newCourseMaterialFragment(
                    courseId,
                    1,
                    Bundle().apply {
                        putLong("course_id", this@VideoLessonMultiTabFragment.courseId)
                        putLong("goods_id", this@VideoLessonMultiTabFragment.goodsId)
                        // The course type name comes from the flow's current value when the page
                        // is created, and stays null if there is no detail yet.
                        val courseState = domain.courseStateFlow.value
                        val courseTypeName = with(courseState) {
                            courseDetail?.course?.courseInfo?.run { getCourseTypeName() }
                        }
                        putString("course_info", courseTypeName)
                        putBoolean("is_bought", this@VideoLessonMultiTabFragment.isGoodsBuyAfter)
                        putString("enter_from", "course_play_detail_page")
                        putString("source", "course_play_detail_page")
                        putBoolean("is_half_screen", true)
                    },
                    false
                )
            }
            CATEGORY_RECOMMEND -> {
                RecommendTabFragment.newInstance()
            }
            else -> {
                // Any other label falls back to the outline fragment.
                HorizontalOutlineFragment.newInstance(
                    teacherId,
                    courseId,
                    jumpFromMyCourse,
                    jumpFromCreateOrder
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_lesson_multi_tab, container, false)
    }

    /**
     * Builds the tab strip from categoryList: one indicator and one title view per category, each
     * with the category's count as the right-hand tip.
     */
    inner class TabIndicatorAdapter : TabAdapter() {

        override fun getCount(): Int = categoryList.size

        override fun getIndicator(context: Context): PagerIndicator {
            return DrawableIndicator(context).apply {
                setDrawableRes(R.drawable.tab_indicator)
                // The indicator gets a width argument of 0 and a height of 10 dp.
                setIndicatorSize(0, dpToPxInt(10))
            }
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return TitleWithRightTipView(context).apply {
                setPadding(dpToPxInt(16), dpToPxInt(0), dpToPxInt(16), dpToPxInt(0))
                simpleTitleView.apply {
                    normalTextColor = getViewColor(R.color.tab_title_normal)
                    selectedTextColor = getViewColor(R.color.tab_title_selected)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxInt(16).toFloat())
                    textBoldEnable = true
                }

                rightTipNormalTextColor = getViewColor(R.color.tab_title_normal)
                rightTipSelectedTextColor = getViewColor(R.color.tab_title_selected)
                rightTipTextSize = 12f
                rightTipTv.typeface = DinTypefaces.DIN_PRO_BOLD

                spaceBetweenTitleAndRightTip = dpToPxInt(2)

                // Tapping a title selects the matching pager page, which then triggers
                // onPageSelected logging.
                setOnClickListener {
                    requireView().findViewById<SSViewPager>(R.id.view_pager).setCurrentItem(
                        index
                    )
                }
                simpleTitleView.text = categoryList[index]
                // Only the homework, lesson and material tabs get a count tip; any other category
                // shows its title alone.
                when (categoryList[index]) {
                    CATEGORY_HOMEWORK -> setRightTipText(homeworkNumber.toString())

                    CATEGORY_LESSON -> setRightTipText(lessonNumber.toString())

                    CATEGORY_MATERIAL -> setRightTipText(materialNumber.toString())
                }
            }
        }
    }
}
