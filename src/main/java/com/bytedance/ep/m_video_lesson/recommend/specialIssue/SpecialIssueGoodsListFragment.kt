/*
 * Lists the goods cells of one special-issue tab. The fragment is built by newInstance with an
 * arguments Bundle, and its private getters read that Bundle back to create the view model. It
 * registers itself in the dependency container so item views can call back into it:
 * openGoodsDetail routes to lesson detail with merged log extras, and logCellShowOrClick sends
 * cell events. A header-image LiveData feeds an image view found on the host activity.
 * Pull-to-refresh is turned off.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import android.os.Bundle
import android.view.View

import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.ExploreLogger
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.utils.getMapValue
import com.bytedance.ep.utils.putMap
import com.bytedance.ep.utils.putPairs
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView

import java.io.Serializable
import java.util.HashMap

class SpecialIssueGoodsListFragment : PageListFragment<SpecialIssueGoodsListViewModel>(),
    PageInfoProvider,
    GoodsActionListener {
    companion object {
        fun newInstance(
            tabId: Long?,
            tabTitle: String,
            specialIssueId: Int?,
            courseId: Long?,
            logExtra: Serializable?
        ): SpecialIssueGoodsListFragment {
            // Null inputs are stored as fallbacks: tab id 0, course id -1, special-issue id 0.
            // logExtra is stored as given, even when null.
            return SpecialIssueGoodsListFragment().apply {
                arguments = Bundle().apply {
                    putLong("tab_id", tabId ?: 0L)
                    putLong("course_id", courseId ?: -1L)
                    putInt("special_issue_id", specialIssueId ?: 0)
                    putString("tab_title", tabTitle)
                    putSerializable("log_extra", logExtra)
                }
            }
        }
    }

    fun getEventPageName(): String {
        return ""
    }

    override val pageName: String
        get() {
            return ""
        }

    override fun onResume() {
        super.onResume()
        RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true)
    }

    /**
     * Builds a new map on every call, so callers may change it. Entries are copied only when
     * log_extra is a HashMap; any other value, or none, gives an empty map.
     */
    private fun getRouterLoggerExtra(): HashMap<String, Any?> {
        val outsideExtras = HashMap<String, Any?>()
        val logExtra =
            arguments?.getMapValue("log_extra", null)

        if (logExtra is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (logExtra as? HashMap<String, Any>)?.run {
                outsideExtras.putAll(this)
            }
        }

        return outsideExtras
    }

    /**
     * Bundle.getInt returns 0 for a missing key; the ?: 0 covers only a null arguments Bundle.
     */
    private val specialIssueId: Int
        get() = arguments?.getInt("special_issue_id") ?: 0

    private val tabId: Long
        get() = arguments?.getLong("tab_id") ?: 0L

    /**
     * The fixed default title is used only when arguments are null or tab_title is missing or
     * null. An empty string passes through unchanged.
     */
    private val tabTitle: String
        get() = arguments?.getString("tab_title") ?: "更多课程"

    private fun initLiveDataObserve() {
        (viewModel as? SpecialIssueGoodsListViewModel)?.apply {
            // The image view is looked up on the activity, not in this fragment's view. Only the
            // first URL is used, and a null or empty urlList passes null to setImageURI.
            headerImageData.observe(viewLifecycleOwner) { image ->
                activity?.findViewById<SimpleDraweeView>(R.id.simple_image_view)
                    ?.setImageURI(image.urlList?.firstOrNull()?.url)
            }
        }
    }

    override fun onCreateDependency() = DependencyContainer().apply {
        register(GoodsActionListener::class.java, this@SpecialIssueGoodsListFragment)
        register(PageInfoProvider::class.java, this@SpecialIssueGoodsListFragment)
        register(PlayerStateProvider::class.java, this@SpecialIssueGoodsListFragment)
    }

    override fun createViewModel(): SpecialIssueGoodsListViewModel {
        return SpecialIssueGoodsListViewModel(specialIssueId, tabId, tabTitle)
    }


    override val isPageVisible: Boolean
        get() {
            // The page counts as visible only while the fragment is both shown and resumed.
            return isVisible && isResumed
        }

    override fun enableRefresh(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveDataObserve()
        // Runs after super.onViewCreated so recyclerView is available. Only the top padding
        // changes, to 10.dp; the other three sides keep their values.
        recyclerView.setBackgroundColor(0xFFFFFFFF.toInt())
        recyclerView.setPadding(recyclerView.paddingLeft, 10.dp, recyclerView.paddingRight, recyclerView.paddingBottom)
    }

    private fun buildOutsideExtras(map: HashMap<String, Any?>): Map<String, Any?> {
        // The cell map goes through putMap with the route log extras, then putPairs with fixed
        // enter_from and event_page values. The result is exactly what sendCellEvent receives.
        return map.putMap(getRouterLoggerExtra()).putPairs(
            "enter_from" to "course_play_detail_page_match_course",
            "event_page" to "match_course_list",
        )
    }

    override fun openGoodsDetail(cell: Cell?, logExtra: HashMap<String, Any?>) {
        val extras = HashMap<String, Any?>()
        extras["cell_id"] = cell?.goods?.goodsIdStr
        extras["cell_type"] = CellType.Goods.value
        extras["version"] = cell?.goods?.version

        // The caller's map is changed in place. The fixed keys are written after putAll, so they
        // win over the same keys in log_extra: a log_extra enter_from of "x" ends up as
        // course_play_detail_page_match_course.
        logExtra.apply {
            putAll(getRouterLoggerExtra())
            this["enter_from"] = "course_play_detail_page_match_course"
            this["enter_from_page"] = "match_course_list"
            this["enter_from_position"] = tabTitle
        }
        extras["loggerExtraKey"] = logExtra
        // The route opens only while the fragment has a context; when it is detached, the click
        // does nothing.
        context?.let { ctx ->
            Router.buildRoute(ctx, "//detail/lesson_detail").withParams(extras).open()
        }
    }


    override fun logCellShowOrClick(cell: Cell?, cellExtra: HashMap<String, Any?>, isShow: Boolean) {
        // isShow chooses between a show event and a click event inside sendCellEvent; the extras
        // are built the same way for both.
        val outsideExtras = buildOutsideExtras(cellExtra)

        ExploreLogger.sendCellEvent(isShow, outsideExtras)
    }

    override fun onLoadEmpty(refresh: Boolean, emptyString: String, type: Int) {
        // Only delegates to PageListFragment; this page adds no empty-state handling of its own.
        super.onLoadEmpty(refresh, emptyString, type)
    }
}
