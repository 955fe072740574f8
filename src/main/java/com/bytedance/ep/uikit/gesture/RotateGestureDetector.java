/*
 * Turns a stream of MotionEvents into a two-finger rotation angle reported through
 * OnRotateListener. onTouchEvent logs any exception and returns false, and it ignores events when
 * there is no listener. handleTouchEvent keeps copies of a baseline event and the current event,
 * picks which two pointers to track, and records the vector from the first tracked pointer to the
 * second in each copy. getRotationDegrees compares those vectors, so it is meaningful inside the
 * listener callbacks. A second pointer going down starts a gesture, moves with two or more
 * pointers update it, and a final up, a cancel or dropping to one pointer ends it.
 */
package com.bytedance.ep.uikit.gesture;

import android.util.Log;
import android.view.MotionEvent;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class RotateGestureDetector {
    private OnRotateListener mListener;

    private double mPrevVectorX, mPrevVectorY, mCurrVectorX, mCurrVectorY;
    public float getRotationDegrees() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30133);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // Difference of the two vector angles in degrees. With y growing downward, a positive
        // value means clockwise on screen, so vectors (100, 0) then (0, 100) give 90. The result
        // is not wrapped and lies within ±360.
        return (float) ((Math.atan2(mCurrVectorY, mCurrVectorX) -
                        Math.atan2(mPrevVectorY, mPrevVectorX)) * 180d / Math.PI);
    }

    private MotionEvent mPrevEvent, mCurrEvent;

    /**
     * These are indices into the event's pointer arrays, not pointer ids. They start as 0 and 1
     * and are recomputed on pointer down and on pointer up.
     */
    private int mFirstPointerIndex = 0, mSecondPointerIndex = 1;

    private boolean mInProgress;

    public RotateGestureDetector(OnRotateListener listener) {
        mListener = listener;
    }

    private static final String TAG = "h";

    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 30134);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
			if (mListener != null) {
                return handleTouchEvent(event);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return false;
    }

    private boolean handleTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 30132);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int action = event.getActionMasked();
        // A first down, the last up or a cancel closes any running gesture and clears both stored
        // events, so each new touch sequence starts without a baseline.
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            if (mInProgress) {
                mListener.onRotateEnd(this);
            }
            resetTouchState();
            return true;
        }
        boolean retVal = true;
        int pointerCount = event.getPointerCount();

        if (action == MotionEvent.ACTION_POINTER_UP) {
            // The count still includes the lifting pointer, so a count of 2 means only one finger
            // will remain and the rotation ends.
            if (pointerCount <= 2) {
                if (mInProgress) {
                    mListener.onRotateEnd(this);
                }
                resetTouchState();
            } else {
                updateFingerIndices(event);

                // Drop the previous event so the next move starts from the current positions
                mPrevEvent = null;
            }
        }

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Every extra pointer going down restarts the gesture. The baseline and current copies
            // are both this event, so onRotateBegin sees a zero angle.
            mPrevEvent = MotionEvent.obtain(event);

            updateFingerIndices(event);

            updateCurrentEvent(event);

            mInProgress = mListener.onRotateBegin(this);
        }

        // Moves with one pointer are ignored. After a pointer up the baseline is recreated lazily.
        // It advances only when onRotate returns true: true makes each later angle a per-step
        // delta, while false keeps the old baseline so the angle accumulates.
        if (action == MotionEvent.ACTION_MOVE && pointerCount >= 2) {
            if (mPrevEvent == null) {
                mPrevEvent = MotionEvent.obtain(event);
            }
            updateCurrentEvent(event);

            if (mListener.onRotate(this)) {
                mPrevEvent.recycle();
                mPrevEvent = MotionEvent.obtain(event);
            }
        }

        return retVal;
    }

    private void resetTouchState() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30136).isSupported) {
            return;
        }
        mInProgress = false;
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
            mPrevEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
    }

    private void updateCurrentEvent(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 30137).isSupported) {
            return;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mCurrEvent = MotionEvent.obtain(event);

        // Previous

        MotionEvent prev = mPrevEvent;

        final float px0 = prev.getX(mFirstPointerIndex);
        final float py0 = prev.getY(mFirstPointerIndex);
        final float px1 = prev.getX(mSecondPointerIndex);
        final float py1 = prev.getY(mSecondPointerIndex);

        mPrevVectorX = px1 - px0;
        mPrevVectorY = py1 - py0;

        final MotionEvent currEvent = mCurrEvent;

        final float cx0 = currEvent.getX(mFirstPointerIndex);
        final float cy0 = currEvent.getY(mFirstPointerIndex);
        final float cx1 = currEvent.getX(mSecondPointerIndex);
        final float cy1 = currEvent.getY(mSecondPointerIndex);

        mCurrVectorX = cx1 - cx0;
        mCurrVectorY = cy1 - cy0;

    }

    private void updateFingerIndices(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 30135).isSupported) {
            return;
        }
        /**
         * Where should first (and second) finger place?
         * case 1 : in left-top to right-bottom,
         * f1 should be the one with smallest x,
         * f2 should be the one with largest x.
         */
        int pCount = event.getPointerCount();
        // On pointer up the lifting pointer is still present in the event, so its index is skipped
        // in the search; the default MAX_VALUE skips nothing.
        int exclude = Integer.MAX_VALUE;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            exclude = event.getActionIndex();
        }
        if (pCount <= 2) {
            mFirstPointerIndex = 0;
            mSecondPointerIndex = 1;
            return;
        }
        int f, s;
        float fx = Float.MAX_VALUE, sx = 0;
        float fy = Float.MAX_VALUE, sy = 0;
        int fyi = 0, syi = 0;
        int fxi = 0, sxi = 0;
        for (int i = 0; i < pCount; i++) {
            if (i != exclude) {
                float x = event.getX(i);
                float y = event.getY(i);
                if (x <= fx) {
                    fxi = i;
                    fx = x;
                }
                if (x >= sx) {
                    sxi = i;
                    sx = x;
                }
                if (y <= fy) {
                    fyi = i;
                    fy = y;
                }
                if (y >= sy) {
                    syi = i;
                    sy = y;
                }

            }

        }
        // Uses the axis with the wider spread. For pointers at x 0, 50, 300 and y 10, 40, 20, the
        // x spread of 300 beats 30, so the leftmost and rightmost pointers are chosen.
        if (sx - fx > sy - fy) {
            f = fxi;
            s = sxi;
        } else {
            f = fyi;
            s = syi;
        }
        // After the up, the remaining pointers are renumbered without a gap, so indices past the
        // skipped one shift down. With pointer 1 lifting, a choice of 3 becomes 2 and 0 stays 0.
        if (f >= exclude) {
            f--;
        }
        if (s >= exclude) {
            s--;
        }
        mFirstPointerIndex = f;
        mSecondPointerIndex = s;
    }

    public static interface OnRotateListener {

        /**
         * Called when rotate begin.
         */
        boolean onRotateBegin(RotateGestureDetector detector);

        /**
         * Called while rotating.
         */
        boolean onRotate(RotateGestureDetector detector);

        /**
         * Called when rotate ends
         */
        void onRotateEnd(RotateGestureDetector detector);

    }

    /**
     * onRotateBegin accepts the gesture. onRotate returns false, so the baseline is kept and
     * angles accumulate from it. onRotateEnd does nothing.
     */
    public static abstract class SimpleOnRotateListener implements OnRotateListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {

        }

    }

    public static ChangeQuickRedirect changeRedirect;

}
