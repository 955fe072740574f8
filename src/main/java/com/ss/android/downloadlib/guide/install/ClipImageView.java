/*
 * Draws an image clipped to a rounded rectangle that fills the view. Corner radii come from
 * setRadius or setRoundRadius, and an optional fill color from setBackgroundColor. On each draw,
 * while clipping is on, onDraw rebuilds the clip path from the current size, clips the canvas,
 * paints the fill inside the path and then lets ImageView draw the image on top.
 */
package com.ss.android.downloadlib.guide.install;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipImageView extends ImageView {
    private Paint paint;
    private RectF clipRect;
    private Path clipPath;
    private float[] radii;
    private boolean clipEnabled = true;

    public void setClip(boolean z) {
        this.clipEnabled = z;
    }

    /**
     * The constructor calls this; onDraw needs both objects to exist.
     */
    protected void initPaths(Context context) {
        this.clipPath = new Path();
        this.clipRect = new RectF();
    }

    public void setRadius(float[] fArr) {
        // Path.addRoundRect takes eight values, an x and y radius per corner. Any other length, or
        // null, is ignored and the earlier radii stay.
        if (fArr != null && fArr.length == 8) {
            this.radii = fArr;
        }
    }

    @Override
    public void setBackgroundColor(int i) {
        // The color is not passed to the view's own background. It is only used in onDraw as the
        // fill of the clip path.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clipEnabled) {
            this.clipPath.reset();
            this.clipRect.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
            // Without radii the path stays empty after the reset.
            if (this.radii != null) {
                this.clipPath.addRoundRect(this.clipRect, this.radii, Path.Direction.CW);
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(this.clipPath);
            if (this.paint != null) {
                canvas.drawPath(this.clipPath, this.paint);
            }
        }
        super.onDraw(canvas);
    }

    public ClipImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaths(context);
    }

    public void setRoundRadius(int i) {
        // Values of zero or less change nothing. For example, 12 becomes eight values of 12f, so
        // all four corners are equally round.
        if (i > 0) {
            this.setRadius(new float[] {
                    (float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i
            });
        }

    }


}
