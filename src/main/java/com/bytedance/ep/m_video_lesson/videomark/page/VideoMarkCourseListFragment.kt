/*
 * Shows a paged list of courses that have marks, and lays a clickable empty layout over the
 * fragment's root view when the empty callback reports data. Each override first asks PatchProxy
 * whether to take over; if the proxy reports the call as supported, its result is used and the
 * method's own body is skipped. onAttach fills loggerExtra from the arguments before any click or
 * load callback reads it. That map then travels into every log call and into the lesson-list
 * route. The page-show event is logged at most once per fragment instance: type 1 when a load has
 * data, 0 when the empty layout is shown.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.videomark.ClickableMarkLayout
import com.bytedance.ep.m_video_lesson.videomark.page.viewitem.CourseMarkItem
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.decoration.PaddingItemDecoration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router

public class VideoMarkCourseListFragment : PageListFragment<CourseMarkListViewModel>(), LessonMarkActionListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built on the first read through emptyView, and lazy keeps that same instance for every later
     * load. Unless the proxy supplies one, it creates a ClickableMarkLayout whose click logs a
     * "study" click with the current loggerExtra and opens the home "study" target.
     */
    private val emptyViewDelegate = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23368)
        if (result.isSupported) {
            result.result as ClickableMarkLayout
        } else {
            ClickableMarkLayout(requireContext()).apply {
                clickAction = clickAction@{
                    if (PatchProxy.proxy(arrayOf<Any?>(), this@VideoMarkCourseListFragment, changeQuickRedirect, false, 23367).isSupported) {
                        return@clickAction
                    }
                    VideoLogger.reportMarkImportantPageClick(loggerExtra, "show_course", "study")
                    RouterUtils.openHomeTarget(requireContext(), "study")
                }
            }
        }
    }

    private val emptyView: ClickableMarkLayout
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23370)
            if (result.isSupported) {
                return result.result as ClickableMarkLayout
            }
            return emptyViewDelegate.value
        }

    /**
     * The base class does not refresh on its own here; onResume calls onLayoutRefresh on every
     * resume instead.
     */
    override var autoRefresh: Boolean = false

    override fun createViewModel(): CourseMarkListViewModel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23372)
        return if (result.isSupported) {
            result.result as CourseMarkListViewModel
        } else {
            CourseMarkListViewModel()
        }
    }

    /**
     * Once set, no later load logs a page show again, whether it is empty or has data.
     */
    private var hasLogPageShow = false

    private fun logPageShow(pageType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(pageType), this, changeQuickRedirect, false, 23369).isSupported) {
            return
        }
        if (!hasLogPageShow) {
            VideoLogger.reportMarkImportantPageShow(loggerExtra, "show_course", pageType)
            hasLogPageShow = true
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23373).isSupported) {
            return
        }
        super.onResume()
        onLayoutRefresh()
    }

    /**
     * Required by LessonMarkActionListener, but the body does nothing beyond the proxy check.
     */
    override fun onDeleteClick(item: DiffableItem, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(item, position), this, changeQuickRedirect, false, 23375).isSupported) {
            return
        }
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23376).isSupported) {
            return
        }
        // Only String keys from the passed map are copied; entries with other key types are
        // dropped.
        super.onAttach(context)
        (arguments?.getSerializable("loggerExtraKey") as? Map<*, *>)?.let { map ->
            map.keys.forEach { key ->
                (key as? String)?.let { loggerExtra[it] = map[it] }
            }
        }
        // Set after the copy, so it overwrites any "source" key that came in through the
        // arguments.
        loggerExtra["source"] = "me_mark_important"
    }

    /**
     * One mutable map is shared by the empty-view click, item clicks and page-show logs. The same
     * instance is also passed into the lesson route as loggerExtraKey.
     */
    private var loggerExtra = HashMap<String, Any?>()

    /**
     * Registers this fragment as the LessonMarkActionListener, so item views that resolve that
     * type from the container call back into it.
     */
    override fun onCreateDependency(): DependencyContainer {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23371)
        return if (result.isSupported) {
            result.result as DependencyContainer
        } else {
            DependencyContainer().apply {
                register(LessonMarkActionListener::class.java, this@VideoMarkCourseListFragment)
            }
        }
    }

    override fun onItemClick(item: DiffableItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 23379).isSupported) {
            return
        }

        // Items that are not CourseMarkItem are ignored. When courseInfo is null, the id, title
        // and id string are passed to the route and logger as null.
        if (item is CourseMarkItem) {
            Router.buildRoute(context, "//course/marklist/lesson")
                .withParam("course_id", item.courseMarkInfo.courseInfo?.courseId)
                .withParam("course_title", item.courseMarkInfo.courseInfo?.title)
                .withParam("loggerExtraKey", loggerExtra)
                .open()
            VideoLogger.reportMarkImportantPageClick(
                loggerExtra,
                "show_course",
                "view",
                item.courseMarkInfo.courseInfo?.courseIdStr
            )
        }
    }

    override fun onLoadSuccess(hasData: Boolean, isRefresh: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (hasData) 1 else 0).toByte(), (if (isRefresh) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 23374
            ).isSupported
        ) {
            return
        }
        super.onLoadSuccess(hasData, isRefresh)
        // Removing the overlay is harmless when it is not attached; page show is logged as type 1.
        if (hasData) {
            (view as? FrameLayout)?.removeView(emptyView)
            logPageShow(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 23377).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setBackgroundColor(Color.WHITE)
        // Wrap-content height lets the list take only its items' height over the white refresh
        // layout.
        recyclerView.layoutParams = recyclerView.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                ResourceUtils.dpToPxInt(16),
                ResourceUtils.dpToPxInt(22),
                ResourceUtils.dpToPxInt(16)
            )
        )
    }

    override fun onLoadEmpty(hasData: Boolean, emptyString: String, code: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (hasData) 1 else 0).toByte(), emptyString, code),
                this, changeQuickRedirect, false, 23378
            ).isSupported
        ) {
            return
        }
        // A view may have only one parent, so the reused overlay is detached first; otherwise
        // addView would throw. -1, -1 stands for MATCH_PARENT in both dimensions, so the overlay
        // covers the whole root FrameLayout. Nothing is added if the root is not a FrameLayout.
        if (hasData) {
            loadingView.hideLoading()
            if (emptyView.parent != null) {
                (emptyView.parent as ViewGroup).removeView(emptyView)
            }
            (view as? FrameLayout)?.addView(emptyView, ViewGroup.LayoutParams(-1, -1))
            logPageShow(0)
        }
    }
}
