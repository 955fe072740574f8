/*
 * Wraps another Drawable and stands in for it: size, opacity, alpha, colour filter and bounds pass
 * through to the wrapped drawable, and the wrapped drawable's invalidate and schedule callbacks
 * are re-sent with the wrapper as the source. Drawing can be clipped to a path or a rectangle, and
 * the canvas state is saved and restored around a clipped draw. The constructor makes the wrapper
 * the wrapped drawable's callback, so redraw requests reach a host only once the wrapper itself
 * has a callback set.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 对Drawable的封装
 */
public class DrawableWrapper<T extends Drawable> extends Drawable implements Drawable.Callback {

    private T wrapped;

    private float translateX = 0, translateY = 0;
    private float scaleX = 0.0f, scaleY = 0.0f;

    private final RectF clipRect = new RectF();

    private float cornerRadius = 0.0f;
    /**
     * Float copy of the latest bounds, refreshed by both setBounds overloads.
     */
    private final RectF boundsRect = new RectF();
    private final Path clipPath = new Path();

    /**
     * When both flags are true, draw uses clipPath and ignores clipRect.
     */
    private boolean clipPathEnabled = false;
    private boolean clipRectEnabled = false;

    public T getWrapped() {
        return wrapped;
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped != null ? wrapped.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped != null ? wrapped.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped != null ? wrapped.getOpacity() : PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (wrapped != null) {
            wrapped.setColorFilter(cf);
        }
    }

    /**
     * Callbacks from the wrapped drawable are forwarded with this wrapper as the source, so the host
     * sees the drawable it owns as the caller.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        @Nullable final Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        // The base class stores the bounds for getBounds, and the same rectangle then goes to the
        // wrapped drawable so both cover one area.
        super.setBounds(bounds);
        if (wrapped != null) {
            wrapped.setBounds(bounds);
        }
        this.boundsRect.set(bounds);
    }

    public DrawableWrapper(@NonNull T drawable) {
        wrapped = drawable;
        wrapped.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            // Save and restore are paired only when a clip is applied, so the clip never carries
            // over to later drawing on the same canvas.
            boolean rollback = clipPathEnabled || clipRectEnabled;
            if (rollback) {
                canvas.save();
            }

            if (clipPathEnabled) {
                canvas.clipPath(clipPath);
            } else if (clipRectEnabled) {
                canvas.clipRect(clipRect);
            }

            wrapped.draw(canvas);
            if (rollback) {
                canvas.restore();
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        @Nullable final Drawable.Callback callback = getCallback();
        if (callback != null) {
            // As with invalidation, the wrapper replaces who so the host unschedules against the
            // drawable it registered.
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        @Nullable final Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (wrapped != null) {
            wrapped.setBounds(left, top, right, bottom);
        }
        this.boundsRect.set(left, top, right, bottom);
    }
}
