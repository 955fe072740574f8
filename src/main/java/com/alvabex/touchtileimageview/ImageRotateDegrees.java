package com.alvabex.touchtileimageview;

/**
 * Clockwise rotation of the shown image, in quarter turns.
 */
public enum ImageRotateDegrees {
    ROTATE_NORMAL,
    ROTATE_90,
    ROTATE_180,
    ROTATE_270
}
