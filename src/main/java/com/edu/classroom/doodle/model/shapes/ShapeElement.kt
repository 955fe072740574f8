package com.edu.classroom.doodle.model.shapes

/**
 * A vertex of a stroke's outline in view pixels, with the width at that point and the index and
 * time of the stroke point it came from.
 */
class ShapeElement(
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var index: Int = 0,
    var timestamp: Long = 0L
)
