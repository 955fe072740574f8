/*
 * A marker interface that adds nothing to IIntent; every intent class in this package implements
 * it, directly or through ILessonRequestIntent.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.IIntent

interface ILessonIntent : IIntent
