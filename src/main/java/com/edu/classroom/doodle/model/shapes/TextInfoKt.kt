/*
 * Converts a board Text message to a TextInfo and back. The top_left point is split into
 * xCoordinate and yCoordinate, and is rebuilt with Point.Builder.
 */
package com.edu.classroom.doodle.model.shapes

import edu.drariza.board.Point
import edu.drariza.board.Text

fun Text.buildTextInfo(): TextInfo {
    return TextInfo(
            textLines = text_lines ?: emptyList(),
            textColor = text_color,
            textSize = text_size,
            xCoordinate = top_left.x,
            yCoordinate = top_left.y,
            width = width,
            height = height,
            textAlign = textAlign
    )
}

fun TextInfo.buildText(): Text {
    val point = Point.Builder().x(xCoordinate).y(yCoordinate).build()
    return Text.Builder()
            .text_lines(textLines)
            .text_color(textColor)
            .text_size(textSize)
            .top_left(point)
            .width(width)
            .height(height)
            .textAlign(textAlign)
            .build()
}
