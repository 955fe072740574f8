/*
 * Declares an empty internal courseware state holder with no members.
 */
package com.edu.classroom.courseware

internal class CoursewareStateHolder
