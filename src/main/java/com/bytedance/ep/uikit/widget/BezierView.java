package com.bytedance.ep.uikit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * The bulge PullLeftToLoadMoreLayout shows at its right edge while the content is pulled left: a
 * shape of the footer's colour whose width follows the pull (the layout sets it), curving out
 * toward the content; playBackAnimation shrinks it back to nothing over the back duration.
 */
public class BezierView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private long backDuration = 350;

    public BezierView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBezierBackDur(long duration) {
        backDuration = duration;
    }

    public void playBackAnimation() {
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || params.width <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(params.width, 0);
        animator.setDuration(backDuration);
        animator.addUpdateListener(a -> {
            params.width = (Integer) a.getAnimatedValue();
            requestLayout();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        path.reset();
        path.moveTo(w, 0);
        path.quadTo(-w, h / 2f, w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
