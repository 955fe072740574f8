package com.bytedance.ep.m_video_lesson.video.layer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ep.m_video_lesson.video.mark.Mark;

import java.util.ArrayList;
import java.util.List;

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

    /** Told of progress changes (from a drag or set) and of a drag's start and end. */
    public interface OnSSSeekBarChangeListener {
        void onProgressChanged(SSSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(SSSeekBar seekBar);

        void onStopTrackingTouch(SSSeekBar seekBar);
    }

    private OnSSSeekBarChangeListener listener;

    /** Told when a tap lands on a mark, with the mark's time. */
    public interface OnMarkClickListener {
        void onMarkClick(Mark mark, float time);
    }

    private OnMarkClickListener markClickListener;

    /** The marks drawn on the track, at their markTime out of the max progress. */
    private final List<Mark> marks = new ArrayList<>();

    private boolean hideMarks;

    /** Whether the progress is being dragged (the thumb then draws larger). */
    private boolean onProgressDragging;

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
        setProgress(progress, false);
    }

    public void setProgress(long progress) {
        setProgress((float) progress, false);
    }

    private void setProgress(float progress, boolean fromUser) {
        float value = Math.max(0f, Math.min(progress, maxProgress));
        if (value == this.progress) {
            return;
        }
        this.progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    public void setOnSSSeekBarChangeListener(OnSSSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setOnProgressDragging(boolean onProgressDragging) {
        this.onProgressDragging = onProgressDragging;
        invalidate();
    }

    /** The x offset in px on the track of [time] in a video of [duration] (the same unit). */
    public float timeToPosition(int time, int duration) {
        if (duration <= 0) {
            return 0f;
        }
        float length = progressLength > 0 ? progressLength : getWidth();
        return length * Math.max(0, Math.min(time, duration)) / duration;
    }

    /** Dragging sets the progress where the finger is, telling the listener of the drag. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float length = progressLength > 0 ? progressLength : getWidth();
        float touched = length > 0 ? maxProgress * event.getX() / length : 0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Mark mark = markAt(event.getX(), length);
                if (mark != null && markClickListener != null) {
                    markClickListener.onMarkClick(mark, mark.getMarkTime());
                    return true;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setOnMarkClickListener(OnMarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    public void setHideMarks(boolean hideMarks) {
        this.hideMarks = hideMarks;
        invalidate();
    }

    public void setMarkList(List<Mark> marks) {
        this.marks.clear();
        this.marks.addAll(marks);
        invalidate();
    }

    /** The shown mark within the bar's height of {@code x}, or null. */
    private Mark markAt(float x, float length) {
        if (hideMarks || length <= 0) {
            return null;
        }
        for (Mark mark : marks) {
            if (Math.abs(length * mark.getMarkTime() / maxProgress - x) <= Math.max(getHeight(), 1)) {
                return mark;
            }
        }
        return null;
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
        if (!hideMarks) {
            paint.setColor(Color.YELLOW);
            for (Mark mark : marks) {
                canvas.drawCircle(length * mark.getMarkTime() / maxProgress, bottom / 2f, bottom / 2f, paint);
            }
            paint.setColor(Color.WHITE);
        }
        if (getShowThumb()) {
            canvas.drawCircle(played, bottom / 2f, onProgressDragging ? bottom * 1.5f : bottom, paint);
        }
    }
}
