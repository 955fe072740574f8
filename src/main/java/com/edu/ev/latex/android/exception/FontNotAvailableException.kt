package com.edu.ev.latex.android.exception

/**
 * Reported once when the formula font cannot be used and formulas fall back to images.
 */
class FontNotAvailableException : Exception("formula font is not available")
