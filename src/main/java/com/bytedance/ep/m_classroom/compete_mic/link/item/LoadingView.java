/*
 * Custom View that draws the loading_icon bitmap and spins it while active. start() records the
 * start time and posts a delayed message to a main-thread Handler. The handler reposts itself,
 * recomputes the angle from the elapsed time and calls invalidate(), which leads to onDraw
 * rotating the bitmap about its center. stop() removes the pending message and resets startTime,
 * leaving the last angle on screen.
 */
package com.bytedance.ep.m_classroom.compete_mic.link.item;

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
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class LoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    Matrix matrix;
    Bitmap bitmap;
    /**
     * Uptime in ms when start() ran; stop() resets it to -1.
     */
    private long startTime = -1;
    /**
     * Angle in degrees that onDraw applies; it changes only inside handleMessage.
     */
    private int rotation;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Re-posts itself every 40 ms and turns the bitmap once per second.
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7501).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Posting the next tick before doing the work keeps the loop alive; stop() breaks it
            // by removing the pending message with what 1.
            handler.sendMessageDelayed(handler.obtainMessage(1), 40);
            long nowTime = SystemClock.uptimeMillis();
            // With 250 ms elapsed, 250*360/1000 = 90, so rotation is 270. At 0 ms it is 360, and
            // it falls toward 0 as the second passes, so the icon turns counterclockwise.
            rotation = (360 - ((int) (nowTime - startTime) * 360 / 1000) % 360);
            invalidate();
        }
    };

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7502).isSupported) {
            return;
        }
        handler.removeMessages(1);
        startTime = -1;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7504).isSupported) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        // The first frame comes 40 ms later; until then onDraw uses whatever rotation was last
        // computed.
        handler.sendMessageDelayed(handler.obtainMessage(1), 40);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decoded once here; onMeasure and onDraw both depend on this bitmap being present.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7503).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and sizes the view to the bitmap's own pixel dimensions,
        // overriding what super set.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 7506).isSupported) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7505).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Pivoting on the bitmap center keeps it spinning in place. The matrix is allocated on the
        // first draw and reused afterwards.
        matrix.setRotate(rotation, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
