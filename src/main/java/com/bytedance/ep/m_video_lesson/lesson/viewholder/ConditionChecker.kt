/*
 * Declares a single check that reports whether a condition holds.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

interface ConditionChecker {
    fun isSatisfied(): Boolean
}
