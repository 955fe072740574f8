/*
 * Returns the pair of states in the same order. Only when the inputs are a course state and a
 * category state does the course state take the category's course version; otherwise both pass
 * through unchanged.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState

// 把课时列表的课程版本同步到课程状态上
class CategoryStateCombiner {
    suspend operator fun invoke(courseState: IState, categoryState: IState): Pair<IState, IState> {
        if (courseState is VideoCourseState && categoryState is VideoCategoryState) {
            val newCourseState = courseState.update(courseVersion = categoryState.courseVersion)
            return Pair(newCourseState, categoryState)
        }
        // Any other pairing of state types is returned as is.
        return Pair(courseState, categoryState)
    }
}
