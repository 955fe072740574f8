/*
 * One operation mapping an optional ConstraintSet to an edited, possibly null, set.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import androidx.constraintlayout.widget.ConstraintSet

interface ConstraintTransform {
    fun transform(constraintSet: ConstraintSet? = null): ConstraintSet?
}
