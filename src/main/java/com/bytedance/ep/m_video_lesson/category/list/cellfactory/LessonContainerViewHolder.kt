/*
 * Abstract holder for lesson-unit container rows: it narrows LessonUnitItemHolder to
 * LessonUnitHolder items and exposes containerView as a property.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import android.view.View
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitItemHolder

abstract class LessonContainerViewHolder<VI : LessonUnitHolder>(
    override val containerView: View
) : LessonUnitItemHolder<VI>(containerView)
