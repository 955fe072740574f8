/*
 * Nests the question-type enum, whose Int values run from 1 to 4 rather than from 0.
 */
package com.edu.classroom.compat.bytertc

class ClassroomOnerOneClickHelpOption {
    enum class QuesionType(val value: Int) {
        TYPE_SWITCH_CALSS(1),
        TYPE_HELP(2),
        TYPE_COMPLAINT(3),
        TYPE_FEEDBACK(4)
    }
}
