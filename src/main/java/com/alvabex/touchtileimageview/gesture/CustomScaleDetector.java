/*
 * Adapts TwoFingerGestureDetector to the ScaleDetector contract. Touch events and the focus and
 * scale-factor queries go straight to the wrapped detector. Each of its pinch callbacks is re-sent
 * to the ScaleListener with this adapter as the detector argument, so listeners read focus and
 * factor back through the adapter.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class CustomScaleDetector extends ScaleDetector {
    private TwoFingerGestureDetector gestureDetector;

    @Override
    public float getScaleFactor() {
        return gestureDetector.getScaleFactor();
    }

    @Override
    public float getFocusX() {
        return gestureDetector.getFocusX();
    }

    @Override
    public float getFocusY() {
        return gestureDetector.getFocusY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }

    public CustomScaleDetector(Context context, ScaleListener listener){
        gestureDetector = new TwoFingerGestureDetector(context, new TwoFingerGestureDetector.PinchListener() {
            @Override
            public boolean onScaleBegin(TwoFingerGestureDetector twoFingerGestureDetector) {
                return listener.onScaleBegin(CustomScaleDetector.this);
            }

            @Override
            public boolean onScale(TwoFingerGestureDetector twoFingerGestureDetector) {
                return listener.onScale(CustomScaleDetector.this);
            }

            @Override
            public void onScaleEnd(TwoFingerGestureDetector twoFingerGestureDetector) {
                listener.onScaleEnd(CustomScaleDetector.this);
            }
        });

        // The wrapped detector turns double-tap quick scale on for newer target SDKs; turning it
        // off here leaves only two-finger pinches to report scaling.
        gestureDetector.setDoubleTapEnabled(false);
    }
}
