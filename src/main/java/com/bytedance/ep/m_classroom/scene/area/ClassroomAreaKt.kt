/*
 * Resolves a ClassroomArea to its view by calling findViewById on the root with the area's id,
 * giving null when the root is null. The non-extension form is renamed on the JVM because it would
 * otherwise compile to the same static signature as the extension.
 */
package com.bytedance.ep.m_classroom.scene.area

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.ep.m_classroom.scene.area.constraint.ConstraintTransform
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout

fun ClassroomArea.findAreaView(layout: ClassroomRootLayout?): View? {
    return layout?.findViewById(id)
}

/**
 * The same lookup with the area passed in.
 */
@JvmName("findAreaViewOf")
fun findAreaView(area: ClassroomArea, layout: ClassroomRootLayout?): View? = area.findAreaView(layout)

fun applyConstraintTransform(constraintSet: ConstraintSet?, other: ConstraintTransform)
        = other.transform(constraintSet)
