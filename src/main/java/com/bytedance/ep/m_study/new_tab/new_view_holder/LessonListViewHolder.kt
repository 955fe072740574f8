/*
 * Binds a LessonListItem into a horizontal list of at most four course cards. A card is
 * highlighted when its lesson is teaching, or is active at the stored server time. The holder
 * keeps one adapter across binds and replaces its data on each bind. When the row has more than
 * four cells, pulling left past the end is enabled. That pull fires a short vibration, then opens
 * the live study screen with every cell, not only the four shown.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.content.Context
import android.os.Vibrator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.LiveStudyActivity
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.RoomStatus
import com.bytedance.ep.uikit.widget.PullLeftToLoadMoreLayout
import com.bytedance.keva.Keva

class LessonListViewHolder(override val containerView: View) :
    BaseItemViewHolder<LessonListItem>(containerView) {

    /**
     * Store read for the last saved server time, opened on first use.
     */
    private val keva: Keva by lazy {
        Keva.getRepo("repo_study")
    }

    /**
     * One adapter per holder, built once and reused, so rebinding only swaps its data.
     */
    private val adapter: ItemList by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemList(DependencyContainer())
    }

    override fun bind(item: LessonListItem) {
        super.bind(item)
        containerView.findViewById<RecyclerView>(R.id.lesson_recycler_view).adapter = adapter
        // A new layout manager is set on every bind so its scroll check sees the current item; a
        // row with a single card cannot be scrolled.
        containerView.findViewById<RecyclerView>(R.id.lesson_recycler_view).layoutManager =
            object : LinearLayoutManager(context2, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return super.canScrollHorizontally() && item.cells.size > 1
                }
            }

        // Pull-to-load is on only when the cells exceed the four shown: 5 cells enable it, 4 do
        // not.
        if (item.cells.size > 4) {
            containerView.findViewById<PullLeftToLoadMoreLayout>(R.id.load_more_layout)
                .setEnableSlide(true)
        } else {
            containerView.findViewById<PullLeftToLoadMoreLayout>(R.id.load_more_layout)
                .setEnableSlide(false)
        }

        // Falls back to the device clock when no server time has been stored.
        val serverCurrentTime =
            keva.getLong("current_server_time", System.currentTimeMillis())

        val listCell = mutableListOf<CourseItem>()
        var nonLiveIndex = 0
        var index = 0
        // Example: with 6 cells where only the first is live, the four cards get rank 0 to 3, and
        // the three non-highlighted ones get index 0, 1 and 2.
        for (cell in item.cells.subList(0, if (item.cells.size > 4) 4 else item.cells.size)) {
            val lessonInfo = cell.lessonInfo ?: LessonInfo()
            val courseInfo = cell.courseInfo ?: CourseInfo()
            // A card is highlighted if its room status is teaching or the navigator finds it
            // active at serverCurrentTime; both branches still mark it as a live lesson, and
            // isPromoted holds only for a one-cell row.
            if (lessonInfo.roomStatus == RoomStatus.DuringTeaching.value
                ||
                MyCourseNavigator.isLessonActive(
                    lessonInfo,
                    serverCurrentTime
                )
            ) {
                listCell.add(
                    CourseItem(
                        isLiveLesson = true,
                        isHighlighted = true,
                        rank = index,
                        lessonInfo = lessonInfo,
                        courseInfo = courseInfo,
                        isPromoted = (item.cells.size == 1)
                    )
                )
            } else {
                listCell.add(
                    CourseItem(
                        isLiveLesson = true,
                        isHighlighted = false,
                        index = nonLiveIndex,
                        rank = index,
                        lessonInfo = lessonInfo,
                        courseInfo = courseInfo,
                        isPromoted = (item.cells.size == 1)
                    )
                )
                // Counts only non-highlighted cards, so index is the position among those while
                // rank is the position among all.
                nonLiveIndex++
            }
            index++
        }
        adapter.setNewData(listCell)
        containerView.findViewById<PullLeftToLoadMoreLayout>(R.id.load_more_layout)
            .setOnLoadMoreListener {
                openLiveStudy(this, item)
            }
    }

    companion object {
        /**
         * Takes the holder and item as arguments, so the listener acts on the row it was bound
         * for; it vibrates for 50 ms before launching with the full cell list.
         */
        private fun openLiveStudy(holder: LessonListViewHolder, item: LessonListItem) {
            val vibrator = holder.context2.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(50)
            LiveStudyActivity.launcher.launch(holder.context2, item.cells)
        }
    }
}
