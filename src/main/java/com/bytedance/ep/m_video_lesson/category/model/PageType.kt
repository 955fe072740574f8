/*
 * Lists the lesson list page modes, each with its integer code.
 */
package com.bytedance.ep.m_video_lesson.category.model

enum class PageType(val type: Int) {
    AllLessonsPage(0),
    AnchorCategoryPage(1),
    OnlyCategoriesPage(2);

    fun transformPosition(): String {
        return "catalog_list_click"
    }
}
