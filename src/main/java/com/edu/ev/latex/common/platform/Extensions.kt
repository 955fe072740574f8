/*
 * Converts density-independent pixels to pixels by multiplying by display density, reads the
 * horizontal dpi, and appends a suffix only when it is missing.
 */
package com.edu.ev.latex.common.platform

import android.content.Context

val Context.xdpi: Float
    get() = resources.displayMetrics.xdpi

/**
 * Truncates toward zero, so density 1.5 and 3 dip gives 4.
 */
fun Context.dip(dip: Float): Int = (resources.displayMetrics.density * dip).toInt()

fun Context.dip(dip: Int): Int = (resources.displayMetrics.density * dip).toInt()

fun String.appendSuffix(suffix: String) = if (!endsWith(suffix)) {
  this + suffix
} else this

fun dipToPx(context: Context, dip: Float): Float = context.resources.displayMetrics.density * dip

fun dipToPx(context: Context, dip: Int): Int = context.dip(dip)
