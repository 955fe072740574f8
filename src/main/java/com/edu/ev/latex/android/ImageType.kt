package com.edu.ev.latex.android

/**
 * How an image tag is sized: by width/height (COMMON), by style as a formula image (LATEX), by
 * coordinates (SLICE), scaled by font size (CHIP), by snapshot spec (SNAPSHOT) or by
 * data-imgstyle (TAG).
 */
enum class ImageType {
    COMMON, LATEX, SLICE, CHIP, SNAPSHOT, TAG
}
