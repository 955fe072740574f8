/*
 * Routes one view's touch stream to a GestureDetector for taps, scrolls and flings and to a
 * ScaleDetector for pinches, and forwards every result to one SimpleListener. Each event goes
 * first to the gesture detector, whose return value becomes the handler's result. It then goes to
 * the scale detector, after a copy is kept so that scale begin can check the current pointer
 * count. cancel() stops delivery until the next ACTION_DOWN, while disable() stops it with no way
 * shown to undo it. The listener is also told when the stream ends and when a secondary pointer
 * lifts.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TileTouchHandler {

    /**
     * Base listener whose callbacks do nothing and return false, so subclasses override only the
     * gestures they need. onTouchEnd and onPointerUp are extra hooks called from handleTouchEvent.
     */
    public static class SimpleListener implements GestureDetector.OnGestureListener,
            GestureDetector.OnDoubleTapListener,
            ScaleDetector.ScaleListener {
        public void onTouchEnd(){}

        public void onPointerUp(int pointerId) {
        }

        @Override
        public boolean onScaleBegin(ScaleDetector scaleDetector) {
            return false;
        }

        @Override
        public boolean onScale(ScaleDetector scaleDetector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleDetector scaleDetector) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent event, MotionEvent event1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event1, float v, float v1) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    /**
     * Relays single-pointer gestures to the listener. Double-tap events skip this relay because
     * the constructor registers the listener itself as the double-tap listener.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return listener.onDown(motionEvent);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            listener.onLongPress(motionEvent);
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            listener.onShowPress(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return listener.onSingleTapUp(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return listener.onFling(motionEvent, motionEvent1, v, v1);
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return listener.onScroll(motionEvent, motionEvent1, v, v1);
        }

    };

    private final ScaleDetector.ScaleListener scaleListener = new ScaleDetector.ScaleListener() {
        @Override
        public boolean onScale(ScaleDetector scaleDetector) {
            return listener.onScale(scaleDetector);
        }

        @Override
        public void onScaleEnd(ScaleDetector scaleDetector) {
            listener.onScaleEnd(scaleDetector);
        }
        
        // lastEvent is the event being dispatched, because handleTouchEvent stores it before
        // calling the scale detector. When no event has been stored yet, the begin is left to the
        // listener.
        @Override
        public boolean onScaleBegin(ScaleDetector scaleDetector) {
            // A scale gesture only begins while more than one pointer is down
            if (lastEvent != null && lastEvent.getPointerCount() <= 1){
                return false;
            }

            return listener.onScaleBegin(scaleDetector);
        }
    };

    private SimpleListener listener;
    private GestureDetector gestureDetector;
    private ScaleDetector scaleDetector;
    private boolean disabled, gestureCancelled;
    private boolean cancelSent = false;
    private MotionEvent lastEvent = null;

    public void cancel(){
        gestureCancelled = true;
    }

    public void disable(){
        disabled = true;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (disabled){
            return false;
        }

        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            gestureCancelled = false;
            cancelSent = false;
        }

        // After cancel(), one synthetic ACTION_CANCEL resets both detectors. Every later event
        // then returns false until the next ACTION_DOWN clears the flags above.
        if (gestureCancelled){
            if (!cancelSent){
                long now = SystemClock.uptimeMillis();
                MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,0f, 0f, 0);
                gestureDetector.onTouchEvent(ev);
                scaleDetector.onTouchEvent(ev);
                ev.recycle();
                cancelSent = true;
            }
            return false;
        }

        boolean result = gestureDetector.onTouchEvent(event);
        // Keeps its own copy and recycles the previous one, because the dispatched event may be
        // reused after this call returns. The copy must be in place before the scale detector
        // runs, so that onScaleBegin sees the current pointer count.
        if (lastEvent != null){
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
        // The scale detector's return value is ignored; only the gesture detector's result is
        // returned below.
        scaleDetector.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL){
            listener.onTouchEnd();
        }

        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
            // Passes the id of the pointer that went up.
            listener.onPointerUp(event.getPointerId(event.getActionIndex()));
        }

        return result;
    }

    /**
     * Android versions newer than P get the custom detector; P and older use the platform detector
     * adjusted through reflection.
     */
    private ScaleDetector createScaleDetector(Context context, ScaleDetector.ScaleListener listener){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            return new CustomScaleDetector(context, listener);
        }
        else{
            return new FrameworkScaleDetector(context, listener);
        }
    }

    public TileTouchHandler(Context context, SimpleListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(listener);
        scaleDetector = createScaleDetector(context, scaleListener);
    }
}
