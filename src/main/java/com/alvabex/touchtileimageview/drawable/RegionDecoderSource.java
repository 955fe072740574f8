/*
 * Adapts an Android BitmapRegionDecoder to the RegionDecoder type by passing size queries, region
 * decoding and recycling straight to it.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 对BitmapRegionDecoder的封装
 */
public class RegionDecoderSource extends RegionDecoder {

    @Override
    public int getWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getHeight() {
        return decoder.getHeight();
    }

    @Override
    public void recycle() {
        decoder.recycle();
    }

    @NonNull
    private final BitmapRegionDecoder decoder;

    public RegionDecoderSource(@NonNull BitmapRegionDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Bitmap decodeRegion(@NonNull Rect rect, @Nullable BitmapFactory.Options options) {
        // Decodes only the pixels inside rect, in image coordinates; options such as inSampleSize
        // pass through unchanged, and the result is null if the data cannot be decoded.
        return decoder.decodeRegion(rect, options);
    }
}
