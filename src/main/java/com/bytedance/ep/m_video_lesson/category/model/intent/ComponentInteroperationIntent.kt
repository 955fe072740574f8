/*
 * An MVI intent that asks whether to open the all-lessons page, defaulting to false; toState
 * copies that single flag into a ComponentInteroperationState.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.ITransformIntent
import com.bytedance.ep.m_video_lesson.category.model.state.ComponentInteroperationState

data class ComponentInteroperationIntent(val openAllLessonPage: Boolean = false) :
    ITransformIntent<ComponentInteroperationState>, ILessonIntent {
    override fun toState(): ComponentInteroperationState {
        return ComponentInteroperationState(openAllLessonPage)
    }
}
