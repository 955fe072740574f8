package com.bytedance.ep.uikit.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * The view that a ResizableLayout moves, scales and rotates (TextureLayout2 holds one and puts
 * its other children, such as a shared screen's video, inside it, so they move with it). Each
 * kind of step is taken only while its switch is on; the scale stays between the factors set.
 * Its content fills it centred, so its fitted scale is 1. The resize listener hears each
 * two-finger gesture begin, go on and end.
 */
public class TextureVideoView extends FrameLayout {
    private float maxScaleFactor = 50f;
    private float minScaleFactor = .5f;
    private boolean scalable;
    private boolean translatable;
    private boolean rotatable;
    private boolean gesturing;
    private GestureListener resizeListener;

    public TextureVideoView(Context context) {
        super(context);
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public boolean isRotationEnabled() {
        return rotatable;
    }

    public void setResizeListener(GestureListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /** Scales the view to [scale], kept between the min and max factors. */
    public void setScale(float scale) {
        if (!scalable) return;
        float s = Math.max(minScaleFactor, Math.min(maxScaleFactor, scale));
        setScaleX(s);
        setScaleY(s);
        onUpdate();
    }

    /** Moves the view against the distances a scroll reports (last minus current position). */
    public void translateBy(float distanceX, float distanceY) {
        if (!translatable) return;
        setTranslationX(getTranslationX() - distanceX);
        setTranslationY(getTranslationY() - distanceY);
        onUpdate();
    }

    public void rotateBy(float degrees) {
        if (!rotatable) return;
        setRotation(getRotation() + degrees);
        onUpdate();
    }

    public void offsetBy(int dx, int dy) {
        offsetLeftAndRight(dx);
        offsetTopAndBottom(dy);
    }

    /** Where the view shows in its parent, its scale, rotation and translation applied. */
    public RectF getRealViewRectF() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        getMatrix().mapRect(rect);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    public boolean isCenterInside() {
        return true;
    }

    public float getCenterInsideScaleFactor() {
        return 1f;
    }

    public void onGestureStart() {
        gesturing = true;
        if (resizeListener != null) resizeListener.onBegin(new GestureInfo(this));
    }

    public void onGestureEnd() {
        gesturing = false;
        if (resizeListener != null) resizeListener.onEnd(new GestureInfo(this));
    }

    private void onUpdate() {
        if (gesturing && resizeListener != null) resizeListener.onUpdate(new GestureInfo(this));
    }
}
