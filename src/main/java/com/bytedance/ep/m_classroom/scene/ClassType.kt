/*
 * Two class sizes, each tagged with a lowercase string code.
 */
package com.bytedance.ep.m_classroom.scene

enum class ClassType(val type: String) {
    Small("small"),
    Large("large")
}
