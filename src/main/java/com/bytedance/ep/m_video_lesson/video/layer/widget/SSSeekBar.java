package com.bytedance.ep.m_video_lesson.video.layer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's seek bar: draws a track with the buffered part ({@link #setSecondaryProgress}) and
 * the played part ({@link #setProgress}), both out of {@link #getMaxProgress} (100 by default),
 * over {@code progressLength} pixels, with a thumb at the played end unless {@link #getShowThumb}
 * says no.
 */
public class SSSeekBar extends View {

    /** The track's length in px. */
    protected float progressLength;

    private float progress;

    private float secondaryProgress;

    private int maxProgress = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a thumb shows at the played end. */
    public boolean getShowThumb() {
        return true;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setSecondaryProgress(float secondaryProgress) {
        this.secondaryProgress = Math.max(0f, Math.min(secondaryProgress, maxProgress));
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = progressLength > 0 ? progressLength : getWidth();
        float top = 0f;
        float bottom = getHeight();
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(0f, top, length, bottom, paint);
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0f, top, length * secondaryProgress / maxProgress, bottom, paint);
        paint.setColor(Color.WHITE);
        float played = length * progress / maxProgress;
        canvas.drawRect(0f, top, played, bottom, paint);
        if (getShowThumb()) {
            canvas.drawCircle(played, bottom / 2f, bottom, paint);
        }
    }
}
