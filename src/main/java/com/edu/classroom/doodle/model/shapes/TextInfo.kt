/*
 * Plain value holder for a board text element: its lines, colour, size, top-left coordinates, box
 * size and alignment.
 */
package com.edu.classroom.doodle.model.shapes

import edu.drariza.board.TextAlign
import edu.drariza.board.TextLine

data class TextInfo(
    val textLines: List<TextLine>,
    val textColor: String?,
    val textSize: Int,
    val xCoordinate: Int,
    val yCoordinate: Int,
    val width: Int,
    val height: Int,
    val textAlign: TextAlign

)
