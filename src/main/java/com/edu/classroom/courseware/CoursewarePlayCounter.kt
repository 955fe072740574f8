/*
 * Counts plays per courseware and views per courseware page, limiting each to MAX_REVIEW_COUNT.
 */
package com.edu.classroom.courseware

/**
 * 课件播放次数统计器
 */
internal class CoursewarePlayCounter {

    companion object {
        /**
         * After three incrementCourseware calls, isCoursewareLimitReached returns true.
         */
        const val MAX_REVIEW_COUNT = 3
    }

    // coursewareId -> 播放次数
    private val coursewareCounts: MutableMap<String, Int> by lazy { mutableMapOf<String, Int>() }
    // coursewareId_pageId -> 展示次数
    private val pageCounts: MutableMap<String, Int> by lazy { mutableMapOf<String, Int>() }
    var paused = false
    /**
     * When locked is set, canShowPage returns false whatever the counts are. Paused is not read
     * here.
     */
    var locked = false

    fun isCoursewareLimitReached(coursewareId: String): Boolean {
        return (coursewareCounts[coursewareId] ?: 0) >= MAX_REVIEW_COUNT
    }

    fun resetCourseware(coursewareId: String) {
        // Only ids already counted are zeroed, and an absent id already reads as 0.
        if (coursewareCounts.containsKey(coursewareId)) {
            coursewareCounts[coursewareId] = 0
        }
    }

    fun incrementCourseware(coursewareId: String) {
        coursewareCounts[coursewareId] = (coursewareCounts[coursewareId] ?: 0) + 1
    }

    private fun joinPageKey(coursewareId: String, pageId: String) = "${coursewareId}_${pageId}"

    fun canShowPage(coursewareId: String, pageId: String): Boolean {
        if (locked) return false
        val key = joinPageKey(coursewareId, pageId)
        // A page becomes hidden on its fourth check, after three recordPageView calls.
        return (pageCounts[key] ?: 0) < MAX_REVIEW_COUNT
    }

    fun recordPageView(coursewareId: String, pageId: String) {
        val key = joinPageKey(coursewareId, pageId)
        pageCounts[key] = (pageCounts[key] ?: 0) + 1
    }
}
