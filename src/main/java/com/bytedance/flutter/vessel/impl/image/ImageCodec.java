package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes the frames of one image for Flutter, once set up for a context.
 */
abstract class ImageCodec {
    abstract Bitmap getFrame(int frameIndex);

    abstract boolean intCodec(Context context);
}
