package com.edu.classroom.courseware.api

/**
 * Marker interface for courseware.
 */
interface CoursewareMarker
