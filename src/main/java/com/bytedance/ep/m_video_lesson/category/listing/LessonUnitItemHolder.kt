package com.bytedance.ep.m_video_lesson.category.listing

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation

/**
 * Holder of a lesson unit row: shows the unit's title; a tap hands the unit to the registered
 * [LessonUnitClickListener] with the list's orientation.
 */
abstract class LessonUnitItemHolder<VI : LessonUnitHolder>(
    override val containerView: View
) : BaseLessonHolder<VI>(containerView) {

    abstract val titleView: TextView

    override fun bindItem(item: VI) {
        super.bindItem(item)
        val unit = item.cell().lessonUnit ?: return
        titleView.text = unit.title
        containerView.setOnClickListener {
            val orientation = findDependency(ScreenOrientationProvider::class.java)?.screenOrientation()
                ?: ScreenOrientation.HalfPortrait
            findDependency(LessonUnitClickListener::class.java)?.onClick(unit, orientation)
        }
    }
}
