package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Decodes rectangular regions of one image; BitmapRegionDrawable runs one decode worker per
 * instance.
 */
public abstract class RegionDecoder {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void recycle();

    public abstract Bitmap decodeRegion(@NonNull Rect rect, @Nullable BitmapFactory.Options options);
}
