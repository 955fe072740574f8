/*
 * Rounds the top two corners of an attached view by erasing the corner pixels with a blend-mode
 * paint. A draw pass calls beginLayer, draws the content, then calls drawCornerMask, which
 * composites the mask and restores the layer; both steps are skipped while the radius is not
 * positive. attachView must run before setRadius or setSize, since it allocates the arrays, paths
 * and paint they use.
 */
package com.bytedance.ies.bullet.service.popup.mask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class CornerClipper {
    private float radius = -1.0f;
    private float[] radii;
    private View view;
    private Paint paint;
    private Xfermode xfermode;
    private RectF bounds;
    private Path roundRectPath;
    private Path outerPath;

    public void beginLayer(Canvas canvas) {
        if (radius > 0) {
            //开启离屏缓冲 保证最终上屏的数值是混合模式的计算结果
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The array holds an x/y radius pair for each corner in addRoundRect order, so only
        // top-left and top-right are rounded.
        radii[0] = radii[1] = radius;
        radii[2] = radii[3] = radius;
        radii[4] = radii[5] = 0;
        radii[6] = radii[7] = 0;
        if (view != null) {
            view.invalidate();
        }
    }

    public void attachView(View view) {
        // A ViewGroup without a background gets a transparent one
        if (view instanceof ViewGroup) {
            Drawable drawable = view.getBackground();
            if (drawable == null) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        this.view = view;
        radii = new float[8];
        paint = new Paint();
        bounds = new RectF();
        roundRectPath = new Path();
        outerPath = new Path();
        // API 23 and later erase the area outside the rounded shape (DST_OUT); older versions keep
        // only what lies under it (DST_IN).
        xfermode = new PorterDuffXfermode(Build.VERSION.SDK_INT >= 23 ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
    }

    public void drawCornerMask(Canvas canvas) {
        if (radius <= 0) {
            return;
        }

        paint.reset();
        roundRectPath.reset();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint
                .setXfermode(xfermode);

        roundRectPath.addRoundRect(bounds, radii, Path.Direction.CCW);

        if (Build.VERSION.SDK_INT >= 23) {
            outerPath.reset();
            outerPath.addRect(bounds, Path.Direction.CCW);
            // Subtracting the rounded rect leaves only the slivers outside the rounded top corners
            // to erase.
            outerPath.op(roundRectPath, Path.Op.DIFFERENCE);
            canvas.drawPath(outerPath, paint);
        } else {
            canvas.drawPath(roundRectPath, paint);
        }

        paint.setXfermode(null);
        // Pops the layer saved in beginLayer, which runs under the same radius check.
        canvas.restore();
    }

    public void setSize(int mWidth, int mHeight) {
        // Bounds update only while the radius is positive, so a radius set after sizing leaves the
        // bounds empty until the next setSize.
        if (bounds != null && radius > 0) {
            bounds.set(0, 0, mWidth, mHeight);
        }
    }
}
