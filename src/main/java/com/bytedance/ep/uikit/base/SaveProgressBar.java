/*
 * Draws a circular progress ring: a full circle as the track, then an arc from the top, clockwise,
 * whose sweep is progress/100 of 360 degrees. Colors, stroke width and cap style come from XML
 * attributes in the constructor. The Paint is only created in onLayout, so drawing relies on a
 * layout pass having run first. Setters store a value and request a redraw. animateToProgress and
 * animateToProgressWithCallback run a linear ValueAnimator that feeds each frame through
 * setProgress. Optional gradients replace the solid colors for the track or the arc.
 */
package com.bytedance.ep.uikit.base;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SaveProgressBar extends View {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * This is the track color, used when gradientEnabled is false.
     */
    int roundColor;
    /**
     * This is the arc color, used when roundProgressGradientEnabled is false.
     */
    int roundProgressColor;
    /**
     * The measured size is refreshed on each layout. onDraw uses it for the circle center and the
     * arc bounds.
     */
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private float strokeWidth;
    private boolean roundCap;
    private ValueAnimator animator;
    /**
     * Progress is on a 0 to 100 scale. A value of 25 draws a quarter circle.
     */
    private float progress = 0.0F;
    private final float maxProgress = 100.0F;
    /**
     * This is the number of milliseconds for a full 0 to 100 animation. Shorter moves scale the
     * duration down.
     */
    private final long animDuration = 1000;
    boolean roundProgressGradientEnabled = false;
    LinearGradient roundProgressGradient = null;
    boolean gradientEnabled = false;
    LinearGradient gradient = null;
    /**
     * This holds the last requested animation target and stays -1 until one is requested.
     */
    private float targetProgress = -1.0F;
    /**
     * This rectangle is reused between draws so no new one is allocated each frame.
     */
    private RectF arcBounds = null;

    public float getProgress() {
        return this.progress;
    }

    private void initPaint() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29587).isSupported) {
            return;
        }
        // A new Paint on each layout resets the dither, join, cap and shader that onDraw set
        // earlier.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.roundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    public void cancelAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29591).isSupported) {
            return;
        }
        ValueAnimator valueAnimator = this.animator;
        // Only a running animator is cancelled and cleared. A finished one stays referenced until
        // the next start replaces it.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    public void animateToProgress(float targetProgress) {
        if (PatchProxy.proxy(new Object[]{new Float(targetProgress)}, this, quickRedirect, false, 29597).isSupported) {
            return;
        }
        startProgressAnimation(this.progress, targetProgress, null);
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, quickRedirect, false, 29593).isSupported) {
            return;
        }
        this.progress = progress;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public void setRoundColor(int roundColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(roundColor)}, this, quickRedirect, false, 29590).isSupported) {
            return;
        }
        this.roundColor = roundColor;
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(roundProgressColor)}, this, quickRedirect, false, 29585).isSupported) {
            return;
        }
        this.roundProgressColor = roundProgressColor;
        postInvalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        if (PatchProxy.proxy(new Object[]{new Float(strokeWidth)}, this, quickRedirect, false, 29592).isSupported) {
            return;
        }
        this.strokeWidth = strokeWidth;
        // onDraw reapplies the width on every frame, so the change shows at the next draw.
        postInvalidate();
    }

    private void onAnimatedValueUpdate(ValueAnimator anim) {
        if (PatchProxy.proxy(new Object[]{anim}, this, quickRedirect, false, 29588).isSupported) {
            return;
        }
        // The animator evaluates floats with FloatEvaluator, so the animated value is a Float.
        setProgress((float) anim.getAnimatedValue());
    }

    public void setGradient(int[] colors) {
        if (PatchProxy.proxy(new Object[]{colors}, this, quickRedirect, false, 29595).isSupported) {
            return;
        }
        this.gradientEnabled = true;
        // This is a vertical gradient along x = 105, from y = 0 to y = 210 in view pixels, clamped
        // beyond those ends. It does not follow the view's size, and it takes effect at the next
        // draw.
        this.gradient = new LinearGradient(105.0F, 0.0F, 105.0F, 210.0F, colors, null, Shader.TileMode.CLAMP);
    }

    public void setRoundProgressGradient(int[] colors) {
        if (PatchProxy.proxy(new Object[]{colors}, this, quickRedirect, false, 29594).isSupported) {
            return;
        }
        this.roundProgressGradientEnabled = true;
        this.roundProgressGradient = new LinearGradient(105.0F, 0.0F, 105.0F, 210.0F, colors, null, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, quickRedirect, false, 29598).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // The paint is shared between the track and the arc. When gradients are off the shader is
        // cleared, because a set shader would override the plain color.
        this.paint.setStrokeWidth(this.strokeWidth);
        if (this.gradientEnabled) {
            this.paint.setShader(gradient);
        } else {
            this.paint.setShader(null);
            this.paint.setColor(this.roundColor);
        }
        // The center x comes from the width and the center y from the height, and the radius uses
        // the width only. Example: a width of 100 and a stroke of 6 give a center of 50 and a
        // radius of 47, so the stroke's outer edge touches the view edge.
        float center = this.viewWidth / 2.0F;
        float radius = center - this.strokeWidth / 2.0F; //圆环的半径

        canvas.drawCircle(center, this.viewHeight / 2.0F, radius, this.paint);

        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.BEVEL);
        // Round caps are only turned on here. With the flag off, the paint keeps whatever cap it
        // already has.
        if (this.roundCap) {
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
        this.paint.setStrokeWidth(this.strokeWidth);

        if (this.roundProgressGradientEnabled) {
            this.paint.setShader(roundProgressGradient);
        } else {
            this.paint.setShader(null);
            this.paint.setColor(this.roundProgressColor);
        }

        if (this.arcBounds == null) {
            this.arcBounds = new RectF();
        }
        // The bounds are inset by half the stroke so the arc lines up with the track. With a
        // 100x100 view and a stroke of 6 they are (3, 3, 97, 97).
        this.arcBounds.set(0.0F + this.strokeWidth / 2.0F, 0.0F + this.strokeWidth / 2.0F, viewWidth - this.strokeWidth / 2.0F, viewHeight - this.strokeWidth / 2.0F);
        // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise. A progress
        // of 50 sweeps 180 degrees.
        canvas.drawArc(this.arcBounds, -90.0F, this.progress / 100.0F * 360.0F, false, this.paint);
    }

    public SaveProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void animateToProgressWithCallback(float targetProgress, final Runnable callback) {
        if (PatchProxy.proxy(new Object[]{new Float(targetProgress), callback}, this, quickRedirect, false, 29586).isSupported) {
            return;
        }
        startProgressAnimation(this.progress, targetProgress, callback);
    }

    public SaveProgressBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void startProgressAnimation(float current, float targetProgress, final Runnable callback) {
        if (PatchProxy.proxy(new Object[]{new Float(current), new Float(targetProgress), callback}, this, quickRedirect, false, 29589).isSupported) {
            return;
        }
        // Any running animation is stopped first so two animators never drive progress at once.
        cancelAnimation();
        this.targetProgress = targetProgress;
        // When there is nothing to animate, the callback runs synchronously and no animator is
        // created.
        if (current == targetProgress) {
            if (callback != null) {
                callback.run();
            }
        } else {
            this.animator = ValueAnimator.ofObject(new FloatEvaluator(), current, targetProgress);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(animation -> onAnimatedValueUpdate(animation));
            this.animator.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, 29583).isSupported) {
                        return;
                    }
                    // The callback runs only when the animator reports its end.
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Duration scales with distance. Moving from 20 to 70 covers 50 of 100, so the
            // animation lasts 500 ms.
            this.animator.setDuration((long) ((Math.abs(targetProgress - current) / this.maxProgress) * animDuration));
            this.animator.start();
        }
    }

    private void initAttributes(final Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyle)}, this, quickRedirect, false, 29584).isSupported) {
            return;
        }
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.SaveProgressBar);
            // Missing attributes fall back to a dark gray track, a dark red arc, a 3 dp stroke and
            // round caps.
            this.roundColor = attributes.getColor(ResourceIds.StyleableRes.SaveProgressBar_roundColor, this.getResources().getColor(android.R.color.darker_gray));
            this.roundProgressColor = attributes.getColor(ResourceIds.StyleableRes.SaveProgressBar_roundProgressColor, this.getResources().getColor(android.R.color.holo_red_dark));
            this.strokeWidth = attributes.getDimension(ResourceIds.StyleableRes.SaveProgressBar_strokeWidth, UIUtils.dip2Px(context, 3.0F));
            this.roundCap = attributes.getBoolean(ResourceIds.StyleableRes.SaveProgressBar_roundCap, true);
        } finally {
            // Releasing the TypedArray in finally recycles it even if reading a value throws.
            attributes.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, quickRedirect, false, 29596).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = getMeasuredWidth();//获取自定义view的宽
        this.viewHeight = getMeasuredHeight();//获取自定义view的高
        // The paint is rebuilt here with the current track color and stroke width, and onDraw
        // depends on it existing.
        initPaint();
    }

}
