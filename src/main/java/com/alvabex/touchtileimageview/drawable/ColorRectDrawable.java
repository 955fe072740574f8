/*
 * Fills one fixed rectangle with a single solid colour and reports the rectangle's rounded size as
 * its intrinsic size.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 以纯色绘制矩形的Drawable。
 */
public class ColorRectDrawable extends Drawable {

    private final Paint paint;
    private int color = 0;
    /**
     * Kept by reference and drawn at its own coordinates, so draw does not depend on the bounds
     * set on this drawable.
     */
    private RectF rect;

    public ColorRectDrawable(@ColorInt int color, @NonNull RectF rect) {
        this.paint = new Paint();
        this.color = color;
        paint.setColor(color);
        this.rect = rect;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        // Adding 0.5 before the int cast rounds a non-negative size to the nearest pixel, e.g.
        // 10.4 gives 10 and 10.6 gives 11.
        return (int) (rect.height() + 0.5f);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (rect.width() + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }
}
