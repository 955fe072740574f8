package com.arasthel.spannedgridlayoutmanager

/**
 * Stand-in for com.arasthel:spannedgridlayoutmanager's SpanSize (the library is not served): how
 * many columns (width) and rows (height) of the grid one item covers.
 */
data class SpanSize(val width: Int, val height: Int)
