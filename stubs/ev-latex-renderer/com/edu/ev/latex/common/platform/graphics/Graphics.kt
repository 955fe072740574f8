// Stand-in: the formula renderer's drawing surface and colour (see LatexRenderer).
package com.edu.ev.latex.common.platform.graphics

import android.graphics.Canvas
import android.graphics.Paint

interface Graphics

class AndroidGraphics(val canvas: Canvas) : Graphics {
    fun drawText(text: String, x: Int, y: Int, paint: Paint) {
        canvas.drawText(text, x.toFloat(), y.toFloat(), paint)
    }
}

class AndroidColor(val color: Int)
