/*
 * Shows a student's homework list with two drop-down filters, one for course and one for homework
 * status, above a list fragment that does the loading. The selected course id and status live in
 * this activity; both filter lists read them through the isSelected callbacks, and item clicks
 * write them back and pass them to the fragment. refreshFilterViews repaints both spinner labels
 * and their active states from that state. In onCreate the intent extras must be parsed before the
 * fragment is first used, because its lazy initializer reads the parsed values.
 */
package com.bytedance.ep.m_homework.ui

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.filter.CourseFilterItem
import com.bytedance.ep.m_homework.filter.CourseFilterListener
import com.bytedance.ep.m_homework.filter.TextFilterItem
import com.bytedance.ep.m_homework.filter.TextFilterListener
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.widget.SpinFilterView
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.StudentPaperServiceClient
import com.bytedance.ep.rpc_idl.business_model.homework.FilterConditionResponse
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.CourseFilterOption
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.TopSheetLayout
import com.bytedance.ep.utils.getMapExtra
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

class HomeworkListActivity : BaseActivity(), CourseFilterListener, TextFilterListener {

    /**
     * Created on first access, which is showHomeworkListFragment in onCreate, so the page-show
     * event is reported exactly once at that point. A missing status is passed as "0".
     */
    private val homeworkListFragment by lazy {
        reportPageEvent()
        HomeworkListFragment.newInstance(
            courseId, homeworkStatus ?: "0",
            intent.getStringExtra("enter_from"), "list", intent.getStringExtra("click_source")
        )
    }

    private var courseId: Long = 0
    private var courseName: String? = null
    private var className: String? = null
    private var homeworkStatus: String? = null

    /**
     * Seeded with one default option whose course id is "0", so with courseId 0 the default row is
     * the selected one. Courses from the server are appended after it.
     */
    private val spinCourseView by lazy {
        RecyclerView(this).apply {
            setBackgroundColor(Color.WHITE)
            layoutManager = LinearLayoutManager(context)
            adapter = ItemList(DependencyContainer().apply {
                register(CourseFilterListener::class.java, this@HomeworkListActivity)
            }).apply {
                setNewData(
                    mutableListOf(
                        CourseFilterItem(
                            CourseFilterOption(
                                "0",
                                getString(HomeworkResources.StringRes.course_filter_default),
                                "0",
                                null
                            )
                        )
                    )
                )
            }
        }
    }

    private val homeworkStatusEntries by lazy {
        resources.getStringArray(HomeworkResources.ArrayRes.homework_status_entries)
    }

    private val homeworkStatusValues by lazy {
        resources.getStringArray(HomeworkResources.ArrayRes.homework_status_values)
    }

    /**
     * Pairs each status entry with the value at the same index, so the values array must have at
     * least as many elements as the entries array.
     */
    private val spinStatusView by lazy {
        RecyclerView(this).apply {
            context.run {
                setBackgroundColor(Color.WHITE)
                layoutManager = LinearLayoutManager(context)
                adapter = ItemList(DependencyContainer().apply {
                    register(TextFilterListener::class.java, this@HomeworkListActivity)
                }).apply {
                    setNewData(homeworkStatusEntries.mapIndexed { index, entry ->
                        TextFilterItem(
                            entry, homeworkStatusValues[index]
                        )
                    })
                }
            }
        }
    }

    private fun getCourseRecyclerView(): RecyclerView {
        return spinCourseView
    }

    private fun getStatusRecyclerView(): RecyclerView {
        return spinStatusView
    }

    private fun loadFilterConditions() {
        ApiServiceFactory.createService(StudentPaperServiceClient::class.java).filterCondition()
            .a(object : e<ApiResponse<FilterConditionResponse>> {
                override fun onFailure(
                    call: b_2<ApiResponse<FilterConditionResponse>>,
                    throwable: Throwable
                ) {
                    Log.d("xf", "onFailure: $throwable")
                }

                override fun onResponse(
                    call: b_2<ApiResponse<FilterConditionResponse>>,
                    response: v<ApiResponse<FilterConditionResponse>>?
                ) {
                    // Stops here if the activity is already destroyed, so the adapter and views
                    // are not touched after teardown.
                    if (isDestroyed) return
                    (getCourseRecyclerView().adapter as? ItemList)?.appendAll(
                        response?.e()?.data?.courses?.map {
                            CourseFilterItem(
                                it
                            )
                        } ?: emptyList()
                    )
                    // Repaints once courses arrive, so a course id taken from the intent can now
                    // pick up its titles from the matching item.
                    refreshFilterViews()
                }
            })
    }

    private fun showHomeworkListFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(HomeworkResources.IdRes.fragment_container, homeworkListFragment)
            commit()
        }
    }

    private fun reportPageEvent() {
        val params = buildLogParams().apply {
            // courseId 0 is reported as "all"; any other id is reported as its decimal text, for
            // example 42 becomes "42".
            put("event_page", if (courseId == 0L) "all" else "$courseId")
        }
        HomeworkLogUtils.logListPageShow(params)
    }

    override fun getContentLayoutId(): Int {
        return HomeworkResources.LayoutRes.activity_homework_list
    }

    private fun parseIntentExtras() {
        courseId = intent.getLongExtra("course_id", 0)
        courseName = intent.getStringExtra("course_name")
        className = intent.getStringExtra("class_name")
        homeworkStatus = intent.getStringExtra("homework_status")
    }

    private fun initListeners() {
        findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_course).setOnClickListener {
            // A tap on the spinner whose list is already showing closes the sheet. Otherwise the
            // mask is shown and the sheet switches to this list, even if the other list was open.
            if (findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).finalView == getCourseRecyclerView()) {
                findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).dismiss()
            } else {
                findViewById<View>(HomeworkResources.IdRes.sheet_mask).visibility = View.VISIBLE
                findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).show(getCourseRecyclerView())
                refreshFilterViews()
            }
        }
        findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_status).setOnClickListener {
            if (findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).finalView == getStatusRecyclerView()) {
                findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).dismiss()
            } else {
                findViewById<View>(HomeworkResources.IdRes.sheet_mask).visibility = View.VISIBLE
                findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).show(getStatusRecyclerView())
                refreshFilterViews()
            }
        }

        // Each dismissal hides the mask and repaints, which clears the active state of both
        // spinners.
        findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).setOnHiddenCallback {
            findViewById<View>(HomeworkResources.IdRes.sheet_mask).visibility = View.INVISIBLE
            refreshFilterViews()
        }
    }

    override fun isSelected(item: TextFilterItem): Boolean {
        // The elvis binds before ==, so a null status is compared as "0", the same default the
        // fragment receives.
        return item.value == homeworkStatus ?: "0"
    }

    override fun isSelected(item: CourseFilterItem): Boolean {
        // The option's course id must be numeric text; a null id never matches.
        return item.filterCourse.courseId?.toLong() == courseId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntentExtras()
        showHomeworkListFragment()
        initListeners()
        loadFilterConditions()
        refreshFilterViews()
    }

    override fun onItemClick(item: TextFilterItem) {
        // Taps are ignored while the fragment is loading, so the filter state cannot change in the
        // middle of a load.
        if (homeworkListFragment.isLoading()) {
            return
        }
        homeworkStatus = item.value
        refreshFilterViews()
        homeworkStatus?.let {
            homeworkListFragment.setHomeworkStatus(it)
        }
        // The list is refreshed so that its rows re-run isSelected against the new status.
        getStatusRecyclerView().adapter?.notifyDataSetChanged()
        findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).dismiss()
    }

    override fun onItemClick(item: CourseFilterItem) {
        if (homeworkListFragment.isLoading()) {
            return
        }
        // An option with a null id falls back to 0, the "all courses" value.
        courseId = item.filterCourse.courseId?.toLong() ?: 0
        refreshFilterViews()
        homeworkListFragment.setCourseId(courseId)
        getCourseRecyclerView().adapter?.notifyDataSetChanged()
        findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).dismiss()
        // Reports the page event again with the new course id.
        reportPageEvent()
    }

    private fun buildLogParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        val intent = intent
        // enter_from is first taken from the logger map extra, then replaced by the plain
        // "enter_from" extra when that is non-empty. For example, a map value "push" with a direct
        // extra "home" gives "home".
        val bundleParams = intent.getMapExtra("loggerExtraKey", null)
        val enterFrom = intent.getStringExtra("enter_from")
        if (bundleParams != null) {
            params["enter_from"] = bundleParams["enter_from"]
        }
        if (!enterFrom.isNullOrEmpty()) {
            params["enter_from"] = enterFrom
        }
        return params
    }

    /**
     * Derives both spinner labels and their active states from courseId, homeworkStatus and the
     * sheet's current view. It is safe to call repeatedly and is called after every state change.
     */
    private fun refreshFilterViews() {
        if (courseId == 0L) {
            findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_course).setLabels(
                getString(
                    HomeworkResources.StringRes.course_filter_default
                )
            )
        } else {
            // Searches the course adapter for the row matching courseId. Before the server list
            // arrives, only the default row with id 0 exists, so nothing matches and the names
            // from the intent are kept.
            val currentCourse = (getCourseRecyclerView().adapter as? ItemList)?.items?.find {
                it is CourseFilterItem && isSelected(it)
            } as? CourseFilterItem
            if (currentCourse?.filterCourse != null) {
                courseName = currentCourse.filterCourse.goodsTitle
                className = currentCourse.filterCourse.courseTitle
            }
            findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_course).setLabels(
                courseName,
                className
            )
        }

        if (homeworkStatus == null) {
            findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_status).setLabels(
                getString(HomeworkResources.StringRes.status_filter_default)
            )
        } else {
            // A status that is not in the values array gives index -1, so getOrNull yields null
            // and null is passed to setLabels.
            homeworkStatusEntries.getOrNull(homeworkStatusValues.indexOf(homeworkStatus)).let {
                findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_status).setLabels(it)
            }
        }

        // A spinner is marked active only while its own list is the one shown in the top sheet.
        findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_course).setActive(
            findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).finalView == getCourseRecyclerView())
        findViewById<SpinFilterView>(HomeworkResources.IdRes.spin_status).setActive(
            findViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).finalView == getStatusRecyclerView())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
