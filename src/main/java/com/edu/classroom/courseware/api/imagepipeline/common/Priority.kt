package com.edu.classroom.courseware.api.imagepipeline.common

/**
 * How soon an image request of the courseware pipeline is served: the pages shown now go first,
 * preloads after.
 */
enum class Priority {
    LOW,
    HIGH
}
