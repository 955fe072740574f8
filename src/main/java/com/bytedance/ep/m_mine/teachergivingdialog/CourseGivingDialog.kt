/*
 * Shows gift courses grouped by main teacher in an immersion dialog. initContentView reads a
 * CheckReceiveGoodsResponse from the arguments, and dealCourseGivingResponseData turns its
 * giftCourse entries into the kept courses, a per-teacher count and a list of item types, which
 * are all handed to TeacherGivingAdapter. Closing either finishes a hosting
 * CourseGivingDialogActivity or, in any other host, notifies the IDialogListener service depending
 * on whether the adapter still holds courses.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.assist.getDefaultSku
import com.bytedance.ep.rpc_idl.model.ep.apipopup.CheckReceiveGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReceiveContent
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager

class CourseGivingDialog : ImmersionDialogFragment() {
    private var rvRankList: RecyclerView? = null
    override var whiteTag = 0
    /**
     * Keyed by main teacher name; counts how many kept courses belong to each teacher.
     */
    private var everyTeacherCourseCountMap: HashMap<String?, Int> = HashMap()
    /**
     * Holds one 0 per distinct teacher plus one 1 per kept course, so it is longer than
     * teacherGivingList whenever any course is kept.
     */
    private var recyclerViewEveryItemType = ArrayList<Int>()
    private var courseGivingResponseList = listOf<ReceiveContent>()
    private var teacherGivingList = ArrayList<ReceiveContent>()
    override val curTag = "course_giving_tag"
    private val layoutResId = ResourceIds.LayoutRes.dialog_course_giving
    override var needWhiteList = true
    private lateinit var courseAdapter: TeacherGivingAdapter

    companion object {
        const val COURSE_GIVING_RESPONSE_TAG = "course_giving_response_tag"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId() = layoutResId

    override fun getPriorityValue() = 6

    override fun getDialogMessage() = "老师赠课弹窗"

    /**
     * Besides dismissing, finishes the host when it is CourseGivingDialogActivity, so that
     * activity does not remain open without its dialog.
     */
    override fun dismissAllowingStateLoss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14759).isSupported) {
            return
        }
        super.dismissAllowingStateLoss()
        if (activity is CourseGivingDialogActivity) {
            activity?.finish()
        }
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(arrayOf<Any?>(parent), this, changeQuickRedirect, false, 14758).isSupported) {
            return
        }
        (arguments?.getSerializable(COURSE_GIVING_RESPONSE_TAG) as? CheckReceiveGoodsResponse)?.let {
            courseGivingResponseList = it.giftCourse ?: courseGivingResponseList
        }
        // Must run before the adapter is built, since the adapter receives the filled list, map
        // and type list.
        dealCourseGivingResponseData()

        courseAdapter = TeacherGivingAdapter(
            parent,
            teacherGivingList,
            everyTeacherCourseCountMap,
            recyclerViewEveryItemType
        )

        rvRankList = parent.findViewById<RecyclerView>(ResourceIds.Ids.rl_course_giving).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = courseAdapter
        }

        parent.findViewById<ImageView>(ResourceIds.Ids.iv_close).setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(this, it), null, changeQuickRedirect, true, 14757).isSupported) {
                return@setOnClickListener
            }
            closeDialogByQueue()
            if (activity is CourseGivingDialogActivity) {
                activity?.finish()
            } else {
                val dialogListener = ServiceManager.getService(IDialogListener::class.java)
                dialogListener as DialogListenerAdapter

                // With courses left, logs free_course_float_show and runs onSuspensionShown on
                // each registered action, or, when none are registered, records
                // noticeShowSuspension(true) for later.
                if (courseAdapter.getTeacherGivingList().isNotEmpty()) {
                    LogEvent.EventBuilder.obtain("free_course_float_show")
                        .addAll(LinkedHashMap())
                        .addString("type", "teacher_present")
                        .flush()
                    // 显示悬浮窗
                    if (dialogListener.doSomethingList.isNotEmpty()) {
                        dialogListener.doSomethingList.forEach { it.onSuspensionShown() }
                    } else {
                        dialogListener.noticeShowSuspension(true)
                    }
                } else {
                    if (dialogListener.doSomethingList.isNotEmpty()) {
                        dialogListener.doSomethingList.forEach { it.onNoGiftAvailable() }
                    }
                }
            }
        }

        // The mask is visible only when more than two courses are kept: 3 courses show it, 2 hide
        // it.
        parent.findViewById<View>(ResourceIds.Ids.v_list_mask).visibility =
            if (teacherGivingList.size <= 2) View.GONE else View.VISIBLE
    }

    /**
     * Courses with no main teacher name on their default SKU are skipped. Example: teachers A, A,
     * B give three kept courses, map {A=2, B=1} and types [0, 1, 1, 0, 1]; a teacher seen again
     * later, as in A, B, A, gets no new 0, giving [0, 1, 0, 1, 1].
     */
    private fun dealCourseGivingResponseData() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14756).isSupported) {
            return
        }
        courseGivingResponseList.forEach { course ->
            var teacherName = course.cellData?.goods?.getDefaultSku()?.courseInfo?.mainTeacher?.name
            if (teacherName == null) {
                return@forEach
            } else {
                teacherGivingList.add(course)
                if (everyTeacherCourseCountMap.containsKey(teacherName)) {
                    everyTeacherCourseCountMap[teacherName]?.let {
                        everyTeacherCourseCountMap[teacherName] = (it + 1)
                        recyclerViewEveryItemType.add(1)
                    } ?: return

                } else {
                    recyclerViewEveryItemType.add(0)
                    everyTeacherCourseCountMap[teacherName] = 1
                    recyclerViewEveryItemType.add(1)
                }
            }
        }
    }
}
