/*
 * Keeps in-memory failure counts per courseware id and per courseware-page pair, and treats an
 * item as blocked once its count reaches 3. The record methods increment the counts and the
 * isBlocked queries read them.
 */
package com.edu.classroom.courseware

class CoursewareDataController {
    var enabled = false
    var pageCheckDisabled = false

    private val coursewareBlackMap by lazy { mutableMapOf<String, Int>() }
    private val pageBlackMap by lazy { mutableMapOf<String, Int>() }

    fun isCoursewareBlocked(coursewareId: String): Boolean {
        // Elvis binds tighter than >=, so an unseen id counts as 0, and three recorded failures
        // block it.
        return coursewareBlackMap[coursewareId] ?: 0 >= 3
    }

    fun isPageBlocked(coursewareId: String, pageId: String): Boolean {
        return if (pageCheckDisabled) {
            return false
        } else {
            val key = buildKey(coursewareId, pageId)
            (pageBlackMap[key] ?: 0) >= 3
        }
    }

    fun resetCoursewareFailures(coursewareId: String) {
        // Unknown ids stay absent rather than being added with a zero count.
        if (coursewareBlackMap.containsKey(coursewareId)) {
            coursewareBlackMap[coursewareId] = 0
        }
    }

    fun recordPageFailure(coursewareId: String, pageId: String) {
        val key = buildKey(coursewareId, pageId)
        pageBlackMap[key] = (pageBlackMap[key] ?: 0) + 1
    }

    fun recordCoursewareFailure(coursewareId: String) {
        coursewareBlackMap[coursewareId] = (coursewareBlackMap[coursewareId] ?: 0) + 1
    }

    private fun buildKey(coursewareId: String, pageId: String): String {
        return "${coursewareId}_${pageId}"
    }
}
