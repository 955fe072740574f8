package com.edu.ev.latex.android

/**
 * Which snapshot size is picked for a content width: the nearest, the next larger or the next
 * smaller one.
 */
enum class SnapshotImageSizeStrategy {
    DPI_NEAREST, DPI_HIGHER, DPI_LOWER
}
