/*
 * Question types for one-click help, coded 1 to 4 with no 0 value.
 */
package com.edu.classroom.compat.oner

class ClassroomOnerOneClickHelpOption {
    enum class QuesionType(val value: Int) {
        TYPE_SWITCH_CALSS(1),
        TYPE_HELP(2),
        TYPE_COMPLAINT(3),
        TYPE_FEEDBACK(4);
    }
}
