package com.alvabex.touchtileimageview.gesture;

import android.view.MotionEvent;

/**
 * Common face over the framework ScaleGestureDetector and TwoFingerGestureDetector, so
 * TileTouchHandler can choose either by API level. Callbacks receive this wrapper, not the inner
 * detector.
 */
public abstract class ScaleDetector {
    public interface ScaleListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         *        as handled. If an event was not handled, the detector
         *        will continue to accumulate movement until an event is
         *        handled. This can be useful if an application, for example,
         *        only wants to update scaling factors if the change is
         *        greater than 0.01.
         */
        public abstract boolean onScale(ScaleDetector detector);

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         *        this gesture. For example, if a gesture is beginning
         *        with a focal point outside of a region where it makes
         *        sense, onScaleBegin() may return false to ignore the
         *        rest of the gesture.
         */
        public abstract boolean onScaleBegin(ScaleDetector detector);

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         *
         * Once a scale has ended, {@link ScaleDetector#getFocusX()}
         * and {@link ScaleDetector#getFocusY()} will return focal point
         * of the pointers remaining on the screen.
         *
         * @param detector The detector reporting the event - use this to
         *          retrieve extended info about event state.
         */
        public abstract void onScaleEnd(ScaleDetector detector);
    }

    /**
     * Returns whatever the wrapped detector returns for the event.
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract float getFocusX();

    public abstract float getFocusY();

    /**
     * Span ratio since the last handled onScale. CustomScaleDetector gives 1 when the initial span
     * is not positive.
     */
    public abstract float getScaleFactor();
}
