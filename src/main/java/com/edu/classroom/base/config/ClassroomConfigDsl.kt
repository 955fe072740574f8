/*
 * Marks DSL builders so that code in a nested config lambda cannot implicitly call the members of
 * an outer marked builder.
 */
package com.edu.classroom.base.config

@DslMarker
annotation class ClassroomConfigDsl
