package com.bytedance.ep.m_mine.collectioncourse

/**
 * One tab of the collection page: the favourite type it lists (0: all) and its title.
 */
data class CourseCategory(val id: Int, val name: String?)
