/*
 * Compares two CourseLearningProgressInfo values on room status, upcoming live lesson id, last
 * studied video lesson id, and video progress with its type, ignoring all other fields;
 * isSameCourseInfo calls it.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseLearningProgressInfo

fun CourseLearningProgressInfo.isSameLearningProgress(other: Any?): Boolean {
    if (this === other) return true
    // A null other or one of a different class fails here, before the cast.
    if (this::class.java != other?.javaClass) return false

    other as CourseLearningProgressInfo

    if (this.roomStatus != other.roomStatus) return false
    if (this.commingLiveLessonIdStr != other.commingLiveLessonIdStr) return false
    if (this.lastStudyVideoLessonIdStr != other.lastStudyVideoLessonIdStr) return false
    if (this.videoLessonProgress != other.videoLessonProgress) return false
    if (this.videoLessonProgressType != other.videoLessonProgressType) return false

    return true
}
