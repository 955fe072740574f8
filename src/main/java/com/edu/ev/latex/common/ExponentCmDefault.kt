/*
 * Builds a symbol table from the configured base settings and adds '.' mapped to "bullet".
 */
package com.edu.ev.latex.common

private object ExponentCmDefault : () -> SymbolTable {
    override fun invoke(): SymbolTable =
        SymbolTable(
            Configuration.settings.base()
        ).apply {
            put('.', "bullet")
        }
}
