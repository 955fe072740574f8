package com.edu.classroom.doodle.view

/**
 * Whether the teacher's marker cursor is showing (open) or has ended (close).
 */
enum class CursorStatus {
    STATUS_OPEN,
    STATUS_CLOSE
}
