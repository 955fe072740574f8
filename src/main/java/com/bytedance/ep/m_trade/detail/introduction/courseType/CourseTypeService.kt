package com.bytedance.ep.m_trade.detail.introduction.courseType

/**
 * A course service card of the goods detail page: its icon, title, text and the server's type
 * code (index). Each service type overrides them; a plain instance is the receiver that
 * createCourseTypeService is called on.
 */
open class CourseTypeService {
    open val courseImage: Int = 0
    open val courseTitle: String = ""
    open val courseContent: String = ""
    open val index: Int = 0
}
