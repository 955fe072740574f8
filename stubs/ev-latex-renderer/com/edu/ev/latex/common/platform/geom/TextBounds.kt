// Stand-in: the formula renderer's measured text box (see LatexRenderer).
package com.edu.ev.latex.common.platform.geom

class TextBounds(val x: Int, val y: Double, val width: Int, val height: Double)
