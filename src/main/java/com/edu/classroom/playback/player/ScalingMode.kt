/*
 * Three scaling choices, FILL, ASPECT_FILL and ASPECT_FIT, as plain enum constants.
 */
package com.edu.classroom.playback.player

enum class ScalingMode {
    FILL, ASPECT_FILL, ASPECT_FIT
}
