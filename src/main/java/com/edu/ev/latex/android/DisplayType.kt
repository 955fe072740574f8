package com.edu.ev.latex.android

/**
 * An image either flows with the text or takes a line of its own.
 */
enum class DisplayType {
    INLINE, BLOCK
}
