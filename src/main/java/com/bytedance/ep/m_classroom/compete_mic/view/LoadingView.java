/*
 * Draws a single spinner bitmap that rotates about its centre while animating. startAnimation
 * records a start time and begins a main-thread Handler loop. Every 40 ms the loop recomputes
 * rotation from the elapsed time and invalidates, so onDraw paints the bitmap at that angle.
 * stopAnimation removes the pending message, which ends the loop. The view measures itself to the
 * bitmap's size.
 */
package com.bytedance.ep.m_classroom.compete_mic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ep.m_classroom.R;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.hotfix.PatchProxy;

public class LoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 marks that no animation is running.
     */
    private long startTime = -1;
    Bitmap loadingBitmap;
    Matrix rotateMatrix;
    private int rotation;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3070).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if (rotateMatrix == null) {
            rotateMatrix = new Matrix();
        }
        // Rotates about the bitmap's centre so it spins in place; the matrix is created once and
        // reused across frames.
        rotateMatrix.setRotate(rotation, loadingBitmap.getWidth() / 2f, loadingBitmap.getHeight() / 2f);
        canvas.drawBitmap(loadingBitmap, rotateMatrix, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3068).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent allowed with the bitmap's own pixel size.
        setMeasuredDimension(loadingBitmap.getWidth(), loadingBitmap.getHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 3071).isSupported) {
            return;
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3069).isSupported) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        handler.sendMessageDelayed(handler.obtainMessage(1), 40);
    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3067).isSupported) {
            return;
        }
        // Removing every pending message with what 1 breaks the self-reposting chain.
        handler.removeMessages(1);
        startTime = -1;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3066).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Reposts before computing, so each message schedules the next frame about 40 ms later
            // until stopAnimation removes it.
            handler.sendMessageDelayed(handler.obtainMessage(1), 40);
            long currentTime = SystemClock.uptimeMillis();
            // One full turn per 1000 ms, with the angle falling as time passes: 250 ms elapsed
            // gives 250*360/1000 = 90, so rotation = 360 - 90 = 270; at 1000 ms the modulo gives 0
            // and rotation is 360, the same as 0.
            rotation = 360 - ((int) (currentTime - startTime) * 360 / 1000) % 360;
            LoadingView.this.invalidate();
        }
    };
}
