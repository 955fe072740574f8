package com.bytedance.ep.m_video_lesson.lesson

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.lesson.viewholder.LessonCellBaseItem
import com.bytedance.ep.m_video_lesson.root.LessonUnitCallback
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.basebusiness.pagelist.PageListState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The course page's lesson list (units with their lessons below them) for [VideoLessonListFragment]:
 * shows the lessons the course's [domain] loaded, folds a unit's lessons away and back on a click on
 * the unit, pages further lessons in, and redraws the rows when the current lesson changes. Rows
 * reach the fragment through the [LessonUnitCallback] and [PlayerStateProvider] it registers.
 */
internal class LessonListController(
    private val context: Context,
    private val callback: LessonUnitCallback,
    private val stateProvider: PlayerStateProvider,
    private val viewModel: LessonViewModel,
    private val showScene: Int,
    private val domain: CategoryLessonViewModel,
) {

    private val dependency = DependencyContainer().apply {
        register(LessonUnitCallback::class.java, callback)
        register(PlayerStateProvider::class.java, stateProvider)
    }

    private val adapter = LessonCellHolderFactory(dependency)

    private val scope = MainScope()

    private var recyclerView: RecyclerView? = null

    fun initView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.lesson_list_rv)?.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    /** Shows the lessons loaded so far, then again each time the course loads anew. */
    fun observeLessonList(isLiveLessonRelatedCourse: Boolean) {
        showLessons(domain.getLessonState().allLessons)
        scope.launch {
            domain.loadStateFlow.collect {
                if (it.status == PageListState.Success) {
                    showLessons(domain.getLessonState().allLessons)
                }
            }
        }
    }

    fun showLessons(lessons: List<Cell>) {
        adapter.setNewData(lessons.mapNotNull { adapter.toHeaderItem(it) })
        stateProvider.selectedLessonId().takeIf { it > 0 }?.let { scrollToLessonId(it) }
    }

    /** Loads the next page of lessons, if the server has more, and adds it at the end. */
    fun loadMore() {
        val state = domain.getLessonState()
        if (!state.forwardCursor.hasMore) {
            return
        }
        val intent = PageLoadLessonsIntent(
            courseId = stateProvider.getCourseId(),
            direction = ListDirection.Forward,
            cursor = state.forwardCursor
        )
        scope.launch {
            domain.handleIntent(intent).collect { newState ->
                if (newState is VideoLessonState) {
                    adapter.appendAll(newState.toAddedLessons.mapNotNull { adapter.toHeaderItem(it) })
                }
            }
        }
    }

    /** (its lessons shown, its lessons folded away) for the unit [unitId]. */
    fun getLessonStatus(unitId: Long): Pair<Boolean, Boolean> = adapter.getKeyStatus(unitId)

    /** Unfolds ([select]) or folds the lessons of the unit [cell]. */
    fun updateCell(cell: Cell, select: Boolean) {
        if (select) {
            adapter.expandByData(cell)
        } else {
            adapter.collapseByData(cell)
        }
    }

    fun setCurrentLesson(lesson: LessonInfo?) {
        adapter.notifyDataSetChanged()
        lesson?.let { scrollToLessonId(it.lessonId) }
    }

    fun scrollToLessonInfo(lesson: LessonInfo?) {
        lesson ?: return
        scrollToLessonId(lesson.lessonId)
    }

    private fun scrollToLessonId(lessonId: Long) {
        val index = indexOfLesson(lessonId)
        if (index >= 0) {
            recyclerView?.scrollToPosition(index)
        }
    }

    /** Redraws the row of the lesson [lessonId], e.g. once its download finished. */
    fun refreshLesson(lessonId: Long) {
        val index = indexOfLesson(lessonId)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    private fun indexOfLesson(lessonId: Long): Int = adapter.items.indexOfFirst {
        (it as? LessonCellBaseItem)?.cellInfo?.lessonInfo?.lessonId == lessonId
    }

    /** The list holds no punch card row, so there is no progress to tell. */
    fun getCardProgress(): Float = 0f

    /** A course still being updated tells how many of its lessons are out. */
    fun updateFooterText(response: CourseDetailInfoResponse?) {
        val courseInfo = response?.course?.courseInfo ?: return
        if (courseInfo.presetLessonNum > courseInfo.lessonNum) {
            adapter.setFooterText(context.getString(R.string.vl_lesson_list_updating, courseInfo.lessonNum, courseInfo.presetLessonNum))
        }
    }

    fun onDestroy() {
        scope.cancel()
        recyclerView?.adapter = null
        recyclerView = null
    }
}
