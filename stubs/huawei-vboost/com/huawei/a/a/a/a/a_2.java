package com.huawei.a.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the thumbnail feature of Huawei's vendor boost kit (a system service of Huawei
 * phones, not to be had here). Without the kit it has no thumbnails to give.
 */
public class a_2 {
    public Bitmap a(int id, long mediaId, int width, int height, BitmapFactory.Options options) {
        return null;
    }
}
