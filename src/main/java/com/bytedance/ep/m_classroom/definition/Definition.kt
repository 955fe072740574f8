/*
 * Enumerates live definitions, each pairing a display-name string resource with the integer type
 * passed to the dual-stream provider.
 */
package com.bytedance.ep.m_classroom.definition

import com.bytedance.ep.m_classroom.R

enum class Definition(
    val nameResId: Int,
    val type: Int
) {
    DEF_STANDARD(R.string.classroom_definition_name_standard, 1),
    DEF_HIGH(R.string.classroom_definition_name_high, 0),
    DEF_SUPER_HIGH(R.string.classroom_definition_name_super_high, -1)
}
