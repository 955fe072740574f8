/*
 * Exposes the course and teacher ids to code that needs them.
 */
package com.bytedance.ep.m_trade.detail.introduction

interface CourseTeacherIds {

    val courseId: Long

    val teacherId: Long
}
