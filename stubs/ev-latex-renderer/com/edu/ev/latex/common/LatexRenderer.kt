// Stand-in for the formula renderer, which is not in the project: it does not typeset TeX. It
// reports a formula whose braces do not pair up to the handler, and lays the formula source out
// as one line of plain text (FormulaResult).
package com.edu.ev.latex.common

import com.edu.ev.latex.common.exception.ExceptionHandler
import java.text.ParseException

object LatexRenderer {
    fun render(tex: String, textSize: Float, handler: ExceptionHandler?, flags: Int): FormulaResult {
        var depth = 0
        var i = 0
        while (i < tex.length && depth >= 0) {
            when (tex[i]) {
                // an escaped character, such as \{, is not a group brace
                '\\' -> i++
                '{' -> depth++
                '}' -> depth--
            }
            i++
        }
        if (depth != 0) {
            handler?.handle(ParseException("unbalanced braces in formula: $tex", minOf(i, tex.length)))
        }
        return FormulaResult(tex, textSize, flags)
    }
}
