/*
 * Holds decoded bitmaps for one scale level, keyed by Tile; the constructor rejects any scale
 * below 1.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;

/**
 * 一个级别的Tile Cache。
 */
class TileCache {
    final androidx.collection.ArrayMap<Tile, Bitmap> bitmapByTile = new androidx.collection.ArrayMap<>();
    final int scale;

    public TileCache(int scale) {
        if (scale < 1) {
            throw new IllegalArgumentException("scale must >= 1");
        }
        this.scale = scale;
    }
}
