package com.edu.classroom.board

/**
 * The boards a presenter builds: the main doodle board, the blackboard and the laser cursor.
 */
enum class BoardType {
    DOODLE,
    BLACKBOARD,
    CURSOR
}
