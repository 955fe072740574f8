/*
 * Adapts the platform ScaleGestureDetector to the ScaleDetector contract. Touch events and the
 * focus and factor queries go to the platform detector, and its begin, scale and end callbacks are
 * re-sent to the ScaleListener with this adapter as the detector. The constructor also tunes the
 * platform detector so that it reports only multi-pointer pinches and uses a minimum span of 1.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.lang.reflect.Field;

public class FrameworkScaleDetector extends ScaleDetector {
    private ScaleGestureDetector scaleDetector;

    @Override
    public float getScaleFactor() {
        return scaleDetector.getScaleFactor();
    }

    @Override
    public float getFocusX() {
        return scaleDetector.getFocusX();
    }

    @Override
    public float getFocusY() {
        return scaleDetector.getFocusY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return scaleDetector.onTouchEvent(event);
    }

    public FrameworkScaleDetector(Context context, ScaleListener listener){
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                return listener.onScale(FrameworkScaleDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return listener.onScaleBegin(FrameworkScaleDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                listener.onScaleEnd(FrameworkScaleDetector.this);
            }
        });

        // Quick scale (double tap then drag) exists from KITKAT on; disabling it leaves
        // multi-pointer pinches as the only source of scale events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleDetector.setQuickScaleEnabled(false);
        }

        // Sets the detector's private mMinSpan field to 1 through reflection. If the field is
        // missing or can't be written, the error is printed and the platform's own threshold
        // stays.
        try {
            Field mMinSpan = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            mMinSpan.set(scaleDetector, 1);
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }
}
