package com.bytedance.ep.imagecropper.shape;

import android.graphics.Bitmap;

/**
 * Gives a cropped bitmap its shape (an oval clears the corners; a rectangle keeps it as it is).
 */
public interface CropIwaShapeMask {
    Bitmap applyMaskTo(Bitmap bitmap);
}
