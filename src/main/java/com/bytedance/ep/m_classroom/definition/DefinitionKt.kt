/*
 * Reports whether a definition is standard (type 1) or high (type 0), which excludes super-high.
 */
package com.bytedance.ep.m_classroom.definition

fun Definition.isStandardOrHigh(): Boolean {
    return type == 1 || type == 0
}
