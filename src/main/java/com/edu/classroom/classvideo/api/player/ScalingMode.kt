/*
 * Enumerates three scaling modes: FILL, ASPECT_FILL and ASPECT_FIT.
 */
package com.edu.classroom.classvideo.api.player

enum class ScalingMode {
    FILL,
    ASPECT_FILL,
    ASPECT_FIT
}
