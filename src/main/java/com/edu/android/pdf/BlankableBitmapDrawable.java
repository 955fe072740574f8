/*
 * Draws its bitmap like a BitmapDrawable, but paints plain white instead when it is marked blank
 * or its bitmap is missing or recycled.
 */
package com.edu.android.pdf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

//绘制空白或者绘制bitmap
public class BlankableBitmapDrawable extends BitmapDrawable {
    private volatile boolean mBlank;

    @Override
    public void draw(Canvas canvas) {
        if (mBlank || getBitmap() == null || getBitmap().isRecycled()) {
            canvas.drawColor(Color.WHITE);
        } else {
            super.draw(canvas);
        }
    }
}
