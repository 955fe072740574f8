/*
 * Marker interface grouping lesson states under the shared IState type.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.basebusiness.mvi.IState

interface ILessonState : IState
