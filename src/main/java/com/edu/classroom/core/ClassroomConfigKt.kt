/*
 * Lets callers set ClassroomConfig.Builder fields in a lambda, then runs build()'s validation.
 */
package com.edu.classroom.core

inline fun buildClassroomConfig(
        block: ClassroomConfig.Builder.() -> Unit): ClassroomConfig {
    return ClassroomConfig.Builder().apply(block).build()
}
