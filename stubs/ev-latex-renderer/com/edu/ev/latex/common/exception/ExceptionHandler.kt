// Stand-in: part of the formula renderer's API, which is not in the project (see LatexRenderer).
package com.edu.ev.latex.common.exception

/**
 * Receives the renderer's parse and render failures.
 */
interface ExceptionHandler {
    fun handle(throwable: Throwable)
}
