package com.edu.classroom

/**
 * Whether a mic link is open or closed.
 */
enum class LinkStatus {
    OPEN,
    CLOSE
}
