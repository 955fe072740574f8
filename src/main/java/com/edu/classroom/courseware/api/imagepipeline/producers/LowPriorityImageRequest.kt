/*
 * Image request for a URL with zero width and height, marked low priority.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.Priority

class LowPriorityImageRequest(url: String): ImageRequest2(url, 0, 0) {
    init {
        priority=Priority.LOW
    }
}
