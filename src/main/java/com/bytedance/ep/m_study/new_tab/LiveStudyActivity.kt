/*
 * Shows course cells in a RecyclerView, one CourseItem per cell. Launcher stores the cells in a
 * companion field shared by all instances. onCreate reads a stored server time from the repo_study
 * Keva repo. A cell is highlighted when its lesson is being taught or MyCourseNavigator reports it
 * active. The remaining cells get a running index of their own. onStop goes through forceRedraw,
 * which calls the base onStop and then may run a pre-draw pass on the decor view.
 */
package com.bytedance.ep.m_study.new_tab

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.new_view_holder.CourseItem
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.RoomStatus
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.keva.Keva
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class LiveStudyActivity : BaseActivity() {
    private val adapter = ItemList()

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
        // Held until setCells replaces it. A null list gives an empty screen.
        private var cellList: List<Cell>? = null
        val launcher = Launcher()
        fun setCells(cells: List<Cell>?) {
            cellList = cells
        }

        // Runs the base onStop first. The pre-draw pass happens only on API 21+ and when
        // EnterTransitionCrashOptimizer has a context, and any Throwable from it is swallowed.
        fun forceRedraw(activity: LiveStudyActivity) {
            activity.invokeSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }

        private fun onBackClicked(activity: LiveStudyActivity, view: View?) {
            if (PatchProxy.proxy(arrayOf(activity, view), null, patchRedirect, true, 15286).isSupported) {
                return
            }
            activity.finish()
        }
    }

    /**
     * Evaluated once on first access. A result from PatchProxy at that moment is cached just like
     * the repo.
     */
    private val kevaLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15284)
        if (result.isSupported) {
            result.result as Keva
        } else {
            Keva.getRepo("repo_study")
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_live_study
    }

    /**
     * PatchProxy can supply a Keva on every call. Otherwise the cached repo is returned.
     */
    private fun getKeva(): Keva {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15285)
        if (result.isSupported) {
            return result.result as Keva
        }
        return kevaLazy.value
    }

    /**
     * Lets the companion's forceRedraw reach Activity.onStop, since code outside the class cannot
     * call super.
     */
    fun invokeSuperOnStop() {
        super.onStop()
    }

    class Launcher constructor() {
        companion object {
            var patchRedirect: ChangeQuickRedirect? = null
        }

        fun launch(context: Context?, data: List<Cell>?) {
            if (PatchProxy.proxy(arrayOf(context, data), this, patchRedirect, false, 15283).isSupported) {
                return
            }
            val intent = Intent(context, LiveStudyActivity::class.java)
            context?.startActivity(intent)
            setCells(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every onTrace start is paired with an end, on the early return path as well.
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 15287).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // Falls back to the device clock when no server time has been stored.
        var currentServerTime = getKeva().getLong("current_server_time",System.currentTimeMillis())

        val result = ArrayList<CourseItem>()
        // num counts every cell and becomes rank, while rank counts only non-highlighted cells and
        // becomes index. For cells [active, idle, idle] the ranks are 0, 1, 2 and the indexes of
        // the idle cells are 0 and 1.
        var num = 0
        var rank = 0
        cellList?.forEachIndexed { index, cell ->
        val lessonInfo = cell.lessonInfo ?: LessonInfo()
        val courseInfo = cell.courseInfo ?: CourseInfo()
        val isTeaching = lessonInfo.roomStatus == RoomStatus.DuringTeaching.value
        if (isTeaching || MyCourseNavigator.isLessonActive(lessonInfo, currentServerTime)) {
            result.add(CourseItem(
                    isLiveLesson = false, isHighlighted = true, rank = num,
                    isPinned = index == cellList!!.size - 1,
                    lessonInfo = lessonInfo, courseInfo = courseInfo
            ))
        } else {

            result.add(CourseItem(
                    index = rank++, rank = num,
                    isLiveLesson = false, isHighlighted = false,
                    isPinned = index == cellList!!.size - 1,
                    lessonInfo = lessonInfo, courseInfo = courseInfo
            ))
        }
        num++
    }
    adapter.setNewData(result)

    // The back button is optional in the layout, so a missing view is skipped.
    findViewById<ImageView?>(R.id.iv_back)?. let {
        it.setOnClickListener {view ->
            onBackClicked(this@LiveStudyActivity,view)
        }
    }

    ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onCreate", false)
}

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onStart", false)
    }

    /**
     * Does not call super.onStop here, because forceRedraw already does.
     */
    override fun onStop() {
        forceRedraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_study.new_tab.LiveStudyActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
