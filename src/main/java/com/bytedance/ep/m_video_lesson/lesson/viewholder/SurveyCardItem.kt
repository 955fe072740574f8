/*
 * Wraps a CheckSurveyCardResponse as a list item whose view type is the survey card layout id and
 * whose holder is a CourseSurveyViewHolder built on that view.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.m_video_lesson.R

class SurveyCardItem constructor(
    val data: CheckSurveyCardResponse,
) : DiffableItem {
    override fun getViewType(): Int = R.layout.lesson_item_course_survey_card

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseSurveyViewHolder(view)
    }
}
