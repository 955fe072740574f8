/*
 * Tracks pinch scaling from a MotionEvent stream and reports begin, scale and end to a
 * PinchListener. Each event yields a focal point and a span, which is twice the average pointer
 * distance from that point. The scale factor is the current span over a baseline span, and the
 * baseline is reset on pointer changes and after each consumed onScale. Quick scale, started by a
 * double tap or a held stylus button, anchors the focus at the touch point and scales by one
 * pointer's vertical distance from it. The getters reflect the latest onTouchEvent call.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects pinch to zoom and double tap (with one finger swipe).
 */
public class TwoFingerGestureDetector {

    private final Context context;
    private final PinchListener listener;

    private float focusX;
    private float focusY;

    private float currentSpan;
    private float initialSpan;
    private float lastSpan;
    private long eventTime;
    private long gestureStartTime;

    private boolean inProgress;

    /**
     * spanSlop is both the span change needed to start a pinch and the minimum span in quick
     * scale; minSpan is the minimum span for a normal pinch.
     */
    private int spanSlop;
    private int minSpan;

    private boolean scrollingUp;

    private boolean doubleTapEnabled;
    private boolean dragEnabled;
    private GestureDetector doubleTapDetector;

    private static final int DOUBLE_TAP_NONE = 0;
    private static final int DOUBLE_TAP_QUICK_SCALE_PROGRESS = 1;
    private static final int DOUBLE_TAP_QUICK_SCALE_DRAG = 2;

    /**
     * NONE for plain pinches, PROGRESS after a double tap, DRAG while a stylus-button drag is
     * scaling.
     */
    private int doubleTapState = DOUBLE_TAP_NONE;

    private float doubleTapX;
    private float doubleTapY;
    private float currentSpanX;
    private float currentSpanY;
    private float initialSpanX;
    private float initialSpanY;

    private boolean isQuickScaling() {
        return doubleTapState != DOUBLE_TAP_NONE;
    }

    public interface PinchListener {
        /**
         * Response (return value) to onScaleBegin.
         */
        boolean onScaleBegin(TwoFingerGestureDetector detector);

        boolean onScale(TwoFingerGestureDetector detector);

        void onScaleEnd(TwoFingerGestureDetector detector);
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        // Quick scale halves the ratio and follows the drag direction. With initialSpan 100,
        // currentSpan 120 and the finger below the anchor, scaleUp is true and the factor is 1 +
        // 0.2 * 0.5 = 1.1. A normal pinch gives 120 / 100 = 1.2.
        if (isQuickScaling()) {
            // Quick scale +1/-1 direction is reversed if the user is drag direction is reversed
            final boolean scaleUp =
                    (this.scrollingUp && currentSpan < initialSpan) ||
                            (!this.scrollingUp && currentSpan > initialSpan);

            final float spanDiff = Math.abs(1 - (currentSpan / initialSpan)) * 0.5f;

            // Make sure we never get values < 0
            if (initialSpan <= 0) {
                return 1;
            }

            return scaleUp ? (1 + spanDiff) : (1 - spanDiff);
        }
        return initialSpan > 0 ? currentSpan / initialSpan : 1;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
        // The double-tap detector is built once and kept if double tap is later disabled. Its
        // callback only records the tap point and enters quick scale.
        if (doubleTapEnabled && doubleTapDetector == null) {
            GestureDetector.OnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    doubleTapX = event.getX();
                    doubleTapY = event.getY();
                    doubleTapState = DOUBLE_TAP_QUICK_SCALE_PROGRESS;
                    return true;
                }
            };
            doubleTapDetector = new GestureDetector(context, doubleTapListener, handler);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        final int action = event.getActionMasked();

        if (doubleTapEnabled) {
            doubleTapDetector.onTouchEvent(event);
        }

        final int count = event.getPointerCount();
        // A stylus with its primary button held acts as a drag pointer. Releasing the button
        // during a DRAG quick scale ends the stream just like ACTION_UP.
        final boolean mouseDown = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        final boolean retargetMouseDrag = doubleTapState == DOUBLE_TAP_QUICK_SCALE_DRAG && !mouseDown;
        final boolean streamComplete = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || retargetMouseDrag;

        // ACTION_DOWN or stream end closes an active scale and clears quick scale. Quick scale
        // with no active scale is cleared only at stream end, and stream end returns before any
        // span work.
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
                lastSpan = 0;
                doubleTapState = DOUBLE_TAP_NONE;
            } else if (isQuickScaling() && streamComplete) {
                inProgress = false;
                lastSpan = 0;
                doubleTapState = DOUBLE_TAP_NONE;
            }
            if (streamComplete) {
                return true;
            }
        }
        // Starts a stylus drag quick scale anchored at the current point, but only when the stylus
        // button is held and no scale is running.
        if (!inProgress && dragEnabled && !isQuickScaling() && !streamComplete && mouseDown) {
            doubleTapX = event.getX();
            doubleTapY = event.getY();
            doubleTapState = DOUBLE_TAP_QUICK_SCALE_DRAG;
            lastSpan = 0;
        }

        // Adding or removing a pointer shifts the focal point and span abruptly, so the baselines
        // are reset instead of the jump being reported as scaling.
        final boolean configChange = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN
                || retargetMouseDrag;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped and the
        // divisor drops by one.
        final int div = pointerUp ? count - 1 : count;
        final float focusX;
        final float focusY;
        if (isQuickScaling()) {
            focusX = doubleTapX;
            focusY = doubleTapY;
            // The first pointer's position relative to the anchor sets the direction that
            // getScaleFactor uses.
            if (event.getY() < focusY) {
                scrollingUp = true;
            } else {
                scrollingUp = false;
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) {
                    continue;
                }
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            focusX = sumX / div;
            focusY = sumY / div;
        }

        // Determine average deviation from focal point
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            devSumX += Math.abs(event.getX(i) - focusX);
            devSumY += Math.abs(event.getY(i) - focusY);
        }
        // Pointers at (0,0) and (100,0) give focus (50,0), devSumX 100, spanX 100 / 2 * 2 = 100
        // and span 100, which is their distance apart. In quick scale, one pointer 40 pixels from
        // the anchor gives spanY 80.
        float spanX = devSumX / div * 2;
        float spanY = devSumY / div * 2;

        float span;
        if (isQuickScaling()) {
            // Use Y span in this special case
            span = spanY;
        } else {
            span = (float)Math.hypot(spanX, spanY);
        }

        final boolean wasInProgress = inProgress;
        this.focusX = focusX;
        this.focusY = focusY;
        // A normal pinch ends when the span falls below minSpan or the pointer set changes.
        // lastSpan records the span at that moment for the restart test below.
        if (!isQuickScaling() && inProgress && (span < minSpan || configChange)) {
            listener.onScaleEnd(this);
            inProgress = false;
            lastSpan = span;
        }
        if (configChange) {
            currentSpanX = spanX;
            initialSpanX = spanX;
            currentSpanY = spanY;
            initialSpanY = spanY;
            currentSpan = span;
            initialSpan = span;
            lastSpan = span;
        }

        final int minSpan = isQuickScaling() ? spanSlop : this.minSpan;
        // Begins once the span reaches the threshold and either a scale just ended in this call,
        // so a pointer change restarts it at once, or the span has moved more than spanSlop from
        // lastSpan. The listener's return value decides whether scaling proceeds.
        if (!inProgress && span >= minSpan &&
                (wasInProgress || Math.abs(span - lastSpan) > spanSlop)) {
            currentSpanX = spanX;
            initialSpanX = spanX;
            currentSpanY = spanY;
            initialSpanY = spanY;
            currentSpan = span;
            initialSpan = span;
            gestureStartTime = eventTime;
            inProgress = listener.onScaleBegin(this);
        }

        if (action == MotionEvent.ACTION_MOVE) {
            currentSpanX = spanX;
            currentSpanY = spanY;
            currentSpan = span;

            boolean updatePrev = true;

            // If onScale returns false the baseline is kept, so the next factor measures all
            // change since the last consumed event.
            if (inProgress) {
                updatePrev = listener.onScale(this);
            }

            if (updatePrev) {
                initialSpanX = currentSpanX;
                initialSpanY = currentSpanY;
                initialSpan = currentSpan;
                gestureStartTime = eventTime;
            }
        }

        return true;
    }

    private final Handler handler;

    public TwoFingerGestureDetector(Context context, PinchListener pinchListener) {
        this(context, pinchListener, null);
    }

    public TwoFingerGestureDetector(Context context, PinchListener pinchListener, Handler handler) {
        this.context = context;
        listener = pinchListener;

        spanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        context.getResources();
        minSpan = 1;
        this.handler = handler;

        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

        // Quick scale by double tap is on for target SDKs above JELLY_BEAN_MR2, and stylus drag
        // for those above LOLLIPOP_MR1; callers can switch either one afterward.
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setDoubleTapEnabled(true);
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setDragEnabled(true);
        }
    }
}
