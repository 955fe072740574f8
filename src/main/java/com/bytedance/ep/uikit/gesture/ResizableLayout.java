/*
 * Turns touches on this container into translate, scale and rotate changes on one
 * TextureVideoView, with each kind enabled by a bit in mode. While two fingers are down, a scale,
 * a scroll and a rotate detector each receive the events. The results go either straight to the
 * view or through the GestureControl callback, which is also told the pointer count, scroll
 * enabling and idle state. resetWithAnimation snaps the rotation to the nearest quarter turn and
 * pulls each axis back inside the layout, then saves the state and resets the pivot. Most methods
 * first check a static redirect hook and return its result when it reports support.
 */
package com.bytedance.ep.uikit.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that turns one- and two-finger touches into translate, scale and rotate calls on a
 * single TextureVideoView; which of the three are allowed is kept as bit flags in mode.
 */
public class ResizableLayout extends GestureLayout {
    /**
     * Checked at the top of most methods; when the proxy result reports support, that result is
     * returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three flags are distinct bits, so setFlag can set or clear any one without touching the
     * others in mode.
     */
    private static final int TRANSLATABLE = 1;
    private static final int SCALABLE = 2;
    private static final int ROTATABLE = 4;

    /**
     * The only view that gestures transform; most methods return early or return a neutral value
     * while it is null.
     */
    private TextureVideoView targetView;
    /**
     * Created lazily by ensureMatrixHelper; updateScaleRatio folds the view's absolute scale into
     * it around the current pivot.
     */
    private MatrixHelper matrixHelper;
    /**
     * saveState assigns matrixHelper itself, so this holds the same object, not a copy.
     */
    private MatrixHelper savedMatrixHelper;
    private SavedInstance savedInstance;
    /**
     * Set on every ACTION_DOWN; keeps onTouchEvent returning true for a stream that began over the
     * target, even when no gesture follows.
     */
    private boolean touchInside;

    private ScaleGestureDetector scaleDetector;
    /**
     * Built on first use from simpleGestureListener and used only outside a two-finger gesture.
     */
    private GestureDetector gestureDetector;
    private GestureDetectorCompat gestureDetectorCompat;
    private GestureDetector.SimpleOnGestureListener simpleGestureListener;
    private RotateGestureDetector rotateDetector;
    /**
     * Bitwise OR of the flag constants; the constructor reads it from the mode attribute with
     * default 0, which enables none of the three.
     */
    private int mode;
    /**
     * When true, each pinch start moves the pivot to the fingers' focus point.
     */
    private boolean focusPivot = true;
    /**
     * True from a qualifying ACTION_POINTER_DOWN until ACTION_UP, ACTION_CANCEL or fewer than two
     * pointers.
     */
    private boolean isGesturing = false;
    /**
     * Once true, onInterceptTouchEvent takes the following ACTION_MOVE away from children.
     */
    private boolean hasMoved = false;
    private GestureListener resizeListener;
    private GestureControl eventSender;
    /**
     * Scale limits checked in onScale; a step is refused only when it would cross a limit while
     * moving away from it.
     */
    private float maxScaleFactor = 50f;
    private float minScaleFactor = .5f;

    /**
     * Offset from the view's centre after a focused pinch start, or the view's translation after
     * resetPivot.
     */
    private float pivotX = 0;
    private float pivotY = 0;

    /**
     * layoutRect is this layout's own size from onSizeChanged; targetRect is the target's bounds
     * in parent coordinates from updateTargetRect.
     */
    private Rect layoutRect = new Rect();
    private Rect targetRect = new Rect();

    /**
     * Sign of the view's scale on each axis, +1 or -1, recorded by updateScaleRatio.
     */
    private float lastScaleX = 1;
    private float lastScaleY = 1;

    /**
     * Forces getHitRect even on API 17 and below.
     */
    private boolean useHitRect = false;
    private boolean resetWithAnimFlag = false;

    /**
     * Pointer count after the last counted down or up event; used to tell whether an up event
     * already excluded the lifted pointer.
     */
    private int lastPointerCount = 0;
    /**
     * Finger count that starts a gesture; setAvailableFingerCount can only raise it.
     */
    private int availableFingerCount = 2;


    /**
     * Accumulates the pinch scale and forwards each scale step to the event sender.
     */
    private final ScaleGestureDetector.SimpleOnScaleGestureListener SCALE_LISTENER =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                public static ChangeQuickRedirect changeRedirect;

                // Product of the scale factors accepted since onScaleBegin.
                float scaleAccumulator = 1f;

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{detector}, this, changeRedirect, false, 30079);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }

                    // Without a target the detector is told not to start a scale.
                    if (targetView == null) return false;
                    hasMoved = true;
                    if (focusPivot) {
                        RectF realViewRectF = targetView.getRealViewRectF();
                        // Pivot is relative to the centre of the view's real rect; for example
                        // left 100 and right 500 give centre 300, so a focus at x 350 gives pivotX
                        // 50.
                        pivotX = detector.getFocusX() - (realViewRectF.left + realViewRectF.right) / 2f;
                        pivotY = detector.getFocusY() - (realViewRectF.top + realViewRectF.bottom) / 2f;
                    }
                    scaleAccumulator = 1f;
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{detector}, this, changeRedirect, false, 30080);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }

                    if (targetView != null) {
                        // Checks the scale this step would produce. For example, at scale 49 a
                        // factor of 1.05 gives 51.45, above the default max of 50, so the step is
                        // dropped; a factor below 1 would still pass.
                        float nextScale = getCurrentScale() * detector.getScaleFactor();
                        if ((nextScale > maxScaleFactor && detector.getScaleFactor() > 1f)
                                || (nextScale < minScaleFactor && detector.getScaleFactor() < 1f)) {
                            // Returning true while dropping the step keeps the detector's running
                            // factor relative to this event.
                            return true;
                        }
                        scaleAccumulator *= detector.getScaleFactor();
                        // Scaling goes through the callback rather than straight to the view.
                        eventSender.scaleTarget(targetView, detector.getScaleFactor());
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                }
            };

    /**
     * Handles one-finger style callbacks from the scroll detector during a two-finger gesture;
     * only scrolling changes the view.
     */
    private final GestureDetector.SimpleOnGestureListener GESTURE_LISTENER =
            new GestureDetector.SimpleOnGestureListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public boolean onDown(MotionEvent e) {
                    // Consuming the down is needed for the detector to report the scrolls that
                    // follow.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeRedirect, false, 30081);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }

                    return super.onDoubleTap(e);
                }


                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeRedirect, false, 30082);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }

                    hasMoved = true;
                    // Panning happens only while the view is away from its centre-inside fit and
                    // the callback allows movement; at the fitted size scrolls are consumed but
                    // ignored.
                    if (targetView != null && isOutOfFit()
                            && eventSender.isMovable()) {
                        eventSender.onTranslate();
                        // The detector's distances are the previous position minus the current
                        // one, and they are passed to translateBy unchanged.
                        targetView.translateBy(distanceX, distanceY);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Flings are consumed with no inertia applied.
                    return true;
                }
            };

    private final RotateGestureDetector.SimpleOnRotateListener ROTATE_LISTENER = new RotateGestureDetector.SimpleOnRotateListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{detector}, this, changeRedirect, false, 30084);
            if (result.isSupported) {
                return (boolean) result.result;
            }

            // Marks movement so the next ACTION_MOVE is intercepted from children.
            hasMoved = true;
            return true;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{detector}, this, changeRedirect, false, 30083);
            if (result.isSupported) {
                return (boolean) result.result;
            }

            if (targetView != null) {
                // Applies the detector's rotation value directly to the view, without going
                // through the callback.
                targetView.rotateBy(detector.getRotationDegrees());
                return true;
            }
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    };

    /**
     * Snapshot of the target view's translation, scale and rotation
     */
    static class SavedInstance implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        float mTranslationX = 0f;
        float mTranslationY = 0f;
        float mScale = 1.00001f;
        float mRotationDegree = 0f;

        public SavedInstance() {
        }

        /**
         * Read order must match writeToParcel: translation x, translation y, scale, rotation.
         */
        SavedInstance(Parcel source) {
            mTranslationX = source.readFloat();
            mTranslationY = source.readFloat();
            mScale = source.readFloat();
            mRotationDegree = source.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 30086).isSupported) {
                return;
            }
            dest.writeFloat(mTranslationX);
            dest.writeFloat(mTranslationY);
            dest.writeFloat(mScale);
            dest.writeFloat(mRotationDegree);
        }

        /**
         * Rebuilds a SavedInstance from a parcel through the parcel constructor unless the
         * redirect supplies one.
         */
        public static final Creator<SavedInstance> CREATOR = new Creator<SavedInstance>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public SavedInstance createFromParcel(Parcel source) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeRedirect, false, 30085);
                if (result.isSupported) {
                    return (SavedInstance) result.result;
                }
                return new SavedInstance(source);
            }

            @Override
            public SavedInstance[] newArray(int size) {
                return new SavedInstance[size];
            }
        };

    }

    /**
     * Each of these three tests one bit of mode; the setters below also pass the same switch to
     * the target view.
     */
    public boolean isMovable() {
        return (mode & TRANSLATABLE) == TRANSLATABLE;
    }

    public boolean isScalable() {
        return (mode & SCALABLE) == SCALABLE;
    }

    public boolean isRotatable() {
        return (mode & ROTATABLE) == ROTATABLE;
    }

    private void setFlag(int flags, int mask) {
        // Replaces only the bits in mask; for example mode 5 with setFlag(0, TRANSLATABLE) becomes
        // 4, clearing translation and keeping rotation.
        mode = (mode & ~mask) | (flags & mask);
    }

    /**
     * Lazy initialise the matrix helper
     */
    private void ensureMatrixHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30099).isSupported) {
            return;
        }
        // Created once; later calls keep the existing helper.
        if (matrixHelper == null)
            matrixHelper = new MatrixHelper();
    }

    @Override
    public void resetPivot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30089).isSupported) {
            return;
        }
        // The pivot moves to the view's current translation, or to 0 when there is no target.
        pivotX = 0f + getCurrentTranslationX();
        pivotY = 0f + getCurrentTranslationY();
    }

    // default receive 2 finger gesture event
    private int requiredPointerCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30112);
        if (result.isSupported) {
            return (int) result.result;
        }

        // The expression always evaluates to 2, so a gesture ends as soon as fewer than two
        // pointers remain.
        return Math.min(2, Math.min(2, Math.min(2, 2)));
    }

    /**
     * Get the rotation of the view in degree
     *
     * @return the angle in degree
     */
    public float getCurrentRotateDegree() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30097);
        if (result.isSupported) {
            return (float) result.result;
        }

        if (targetView != null) {
            // Java's float remainder keeps the dividend's sign, so -450 gives -90 and 450 gives
            // 90; the range is (-360, 360).
            return targetView.getRotation() % 360.f;
        }
        return 0;
    }

    /**
     * Get the scale of the view
     *
     * @return the view's absolute scale
     */
    public float getCurrentScale() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30119);
        if (result.isSupported) {
            return (float) result.result;
        }

        if (targetView != null) {
            // The absolute value means a mirrored view with negative scaleX reports a positive
            // scale to the limit checks.
            return Math.abs(targetView.getScaleX());
        }
        // Returned when no target is set.
        return 1.00001f;
    }

    /**
     * Get the translation x of the view
     *
     * @return the translation in x
     */
    public float getCurrentTranslationX() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30091);
        if (result.isSupported) {
            return (float) result.result;
        }

        if (targetView != null) {
            return targetView.getTranslationX();
        }
        return 0;
    }

    /**
     * Get the translation y of the view
     *
     * @return the translation in y
     */
    public float getCurrentTranslationY() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30113);
        if (result.isSupported) {
            return (float) result.result;
        }

        if (targetView != null) {
            return targetView.getTranslationY();
        }
        return 0;
    }

    /**
     * Save the current translation state of the layout
     * <p>
     * After calling, the state is kept in a SavedInstance
     */
    public void saveState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30107).isSupported) {
            return;
        }

        if (savedInstance == null)
            savedInstance = new SavedInstance();
        // Takes the four values from the getters, so they are zero or neutral when no target is
        // set.
        savedInstance.mTranslationX = getCurrentTranslationX();
        savedInstance.mTranslationY = getCurrentTranslationY();
        savedInstance.mScale = getCurrentScale();
        savedInstance.mRotationDegree = getCurrentRotateDegree();
        savedMatrixHelper = matrixHelper;
    }

    /**
     * Maths logic behind the touch, maintain the scaleX and scaleY to let it separable
     */
    private void updateScaleRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30090).isSupported) {
            return;
        }

        if (targetView == null || matrixHelper == null) return;
        // Brings the helper up to the view's absolute scale; for example view scaleX -2 with
        // helper scaleX 1 posts a factor of 2 and sets lastScaleX to -1.
        float scaleX = targetView.getScaleX();
        float scaleY = targetView.getScaleY();
        float absX = Math.abs(scaleX);
        float absY = Math.abs(scaleY);
        matrixHelper.postScale(absX / matrixHelper.getScaleX(), absY / matrixHelper.getScaleY(), pivotX, pivotY);
        lastScaleX = scaleX / absX;
        lastScaleY = scaleY / absY;
    }

    /**
     * Update the bounding box of the target view
     */
    private void updateTargetRect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30103).isSupported) {
            return;
        }

        if (targetView == null)
            return;

        // On API 17 and below, map the view bounds through its matrix instead of using the hit rect
        if (Build.VERSION.SDK_INT <= 17 && !useHitRect) {
            // Maps the untransformed bounds through the view matrix, moves them into parent
            // coordinates, then truncates the float edges to int.
            final RectF rectF = new RectF(0, 0, targetView.getWidth(), targetView.getHeight());
            targetView.getMatrix().mapRect(rectF);
            rectF.offset(targetView.getLeft(), targetView.getTop());
            targetRect.set((int) rectF.left, (int) rectF.top,
                    (int) rectF.right, (int) rectF.bottom);
        } else {
            // The hit rect already includes the view's transform in parent coordinates.
            targetView.getHitRect(targetRect);
        }
    }

    /**
     * Check if the currentview is out of range
     *
     * @return boolean to indicate if the view is out of range
     */
    private boolean isOutOfFit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30104);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        // True when there is no target, when the view is not centre-inside, or when either scale
        // is 1.1 or more from the centre-inside factor. For example, factor 1.0 and scaleX 2.2
        // differ by 1.2, so scrolling may pan.
        return targetView == null
                || !(targetView.isCenterInside())
                || !(Math.abs(targetView.getScaleX() - targetView.getCenterInsideScaleFactor()) < 1.1)
                || !(Math.abs(targetView.getScaleY() - targetView.getCenterInsideScaleFactor()) < 1.1);
    }

    /**
     * Animate reset the view to inside the parent
     */
    public void resetWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30122).isSupported) {
            return;
        }

        // Falls back to the current size when no size change has been recorded yet.
        if (layoutRect.isEmpty())
            layoutRect.set(0, 0, getWidth(), getHeight());
        // The horizontal and vertical steps read targetRect, so it must be refreshed before them.
        updateTargetRect();

        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        // Each add method fills the shared list in place; their return values, null when no move
        // is needed, are ignored here.
        addHorizontalAnimation(animators);
        addVerticalAnimation(animators);
        addRotationAnimation(animators);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeRedirect, false, 30078).isSupported) {
                    return;
                }
                // State is saved only after the animation ends, so the snapshot holds the snapped
                // values.
                saveState();
                resetPivot();
                // Calls the callback without a null check, so setGestureCallBack must have been
                // called before a reset.
                eventSender.resetGesture();
            }
        });
        animatorSet.start();

    }

    public void setGestureCallBack(GestureControl sender) {
        this.eventSender = sender;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    public void setResetBtnWithAnimFlag(boolean resetWithAnimFlag) {
        // The argument is stored as given.
        this.resetWithAnimFlag = resetWithAnimFlag;
    }

    public void setResizeListener(GestureListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.simpleGestureListener = simpleOnGestureListener;
    }

    /**
     * Set the view to be transformed
     *
     * @param targetView the TextureVideoView to be transformed
     */
    public void setTargetView(TextureVideoView targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 30117).isSupported) {
            return;
        }

        this.targetView = targetView;
        // The listener reaches the view only if setResizeListener was called before this; setting
        // it later does not forward it.
        if (resizeListener != null && targetView != null) {
            targetView.setResizeListener(resizeListener);
        }
    }

    /**
     * Lazy initialise the gesture detectors
     *
     * @param context context to be used
     */
    private void ensureDetectors(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 30096).isSupported) {
            return;
        }

        // With no context no detector is built, and onTouchEvent would later dereference them.
        if (context == null) return;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(context, SCALE_LISTENER);
        }
        if (gestureDetectorCompat == null) {
            gestureDetectorCompat = new GestureDetectorCompat(context, GESTURE_LISTENER);
        }
        if (rotateDetector == null) {
            rotateDetector = new RotateGestureDetector(ROTATE_LISTENER);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 30110);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        // Intercepts only moves after a gesture or a down has set hasMoved, so taps still reach
        // children.
        return (ev.getActionMasked() == MotionEvent.ACTION_MOVE) && hasMoved;
    }

    public void setAvailableFingerCount(int fingerCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(fingerCount)}, this, changeQuickRedirect, false, 30121).isSupported) {
            return;
        }

        // Keeps the larger of the two values, so the count never drops below 2 or below a value
        // set earlier.
        availableFingerCount = Math.max(fingerCount, availableFingerCount);
    }

    public void setMovable(boolean mode) {
        if (PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30093).isSupported) {
            return;
        }

        // Updates this layout's bit and mirrors the same switch on the target if one is set.
        setFlag(mode ? TRANSLATABLE : 0, TRANSLATABLE);
        if (targetView != null) {
            targetView.setTranslatable(mode);
        }
    }

    public void setRotatable(boolean mode) {
        if (PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30095).isSupported) {
            return;
        }

        setFlag(mode ? ROTATABLE : 0, ROTATABLE);
        if (targetView != null) {
            targetView.setRotatable(mode);
        }
    }

    public void setScalable(boolean mode) {
        if (PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30101).isSupported) {
            return;
        }

        setFlag(mode ? SCALABLE : 0, SCALABLE);
        if (targetView != null) {
            targetView.setScalable(mode);
        }
    }

    private List<Animator> addRotationAnimation(List<Animator> animators) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{animators}, this, changeQuickRedirect, false, 30115);
        if (result.isSupported) {
            return (List<Animator>) result.result;
        }

        // Maps negative angles into [0, 360) and rounds to the nearest quarter turn; for example
        // -100 becomes 260, and 260 / 90 + 0.5 is about 3.39, which truncates to 3, giving 270.
        float itemDegree = getCurrentRotateDegree() < 0 ? getCurrentRotateDegree() + 360 : getCurrentRotateDegree();
        int finalAngle = (int) (itemDegree / 90 + 0.5) * 90;
        animators.add(GestureAnimators.createRotationAnimator(targetView, itemDegree, finalAngle));
        return animators;
    }

    private boolean isTouchInside(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 30098);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (ev != null) {
            updateTargetRect();
            // Compares raw event coordinates with targetRect, edges included.
            return targetRect.left <= ev.getRawX() && targetRect.right >= ev.getRawX()
                    && targetRect.top <= ev.getRawY() && targetRect.bottom >= ev.getRawY();
        }
        return false;
    }

    private List<Animator> addHorizontalAnimation(List<Animator> animators) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{animators}, this, changeQuickRedirect, false, 30123);
        if (result.isSupported) {
            return (List<Animator>) result.result;
        }

        if (targetView == null) {
            return null;
        }
        RectF rectF = targetView.getRealViewRectF();

        if (targetView.isRotationEnabled()) {
            float angle = getCurrentRotateDegree() < 0 ? getCurrentRotateDegree() + 360 : getCurrentRotateDegree();
            // Rounds to the nearest quarter turn as in addRotationAnimation, then keeps only odd
            // or even; 1 means 90 or 270 degrees.
            int finalAngle = (int) (angle / 90 + 0.5) * 90;
            finalAngle = finalAngle / 90 % 2;
            if (finalAngle == 1) {
                float centerX = (rectF.left + rectF.right) / 2;
                float centerY = (rectF.top + rectF.bottom) / 2;
                // At a quarter turn the on-screen box swaps width and height around the same
                // centre.
                rectF.set(centerX - rectF.height() / 2, centerY - rectF.width() / 2,
                        centerX + rectF.height() / 2, centerY + rectF.width() / 2);

            }
        }

        // Moves only when a gap opens between the view's edge and the layout's edge on either
        // side.
        if (rectF.left > layoutRect.left || rectF.right < layoutRect.right) {

            // The centre is an integer average of targetRect's edges, computed before conversion
            // to float.
            float centerX = (targetRect.right + targetRect.left) / 2;
            float layoutCenterX = (layoutRect.right + layoutRect.left) / 2;
            float animationDistance = layoutCenterX - centerX;
            // A view at least as wide as the layout is aligned to one edge instead of centred. For
            // example, layout 0 to 1000, width 1200 and centre 700 give -200, so the left branch
            // yields 600 + 0 - 700 = -100, putting the left edge at 0.
            if (rectF.width() >= layoutRect.width()) {
                animationDistance = animationDistance < 0 ? +rectF.width() / 2 + layoutRect.left - centerX
                        : layoutRect.right - rectF.width() / 2 - centerX;
            }
            // Offsets the view by the truncated distance, then animates translationX from its
            // current value by the float distance.
            targetView.offsetBy((int) animationDistance, 0);
            animators.add(GestureAnimators.createTranslationXAnimator(targetView, getCurrentTranslationX(),
                    getCurrentTranslationX() + animationDistance));
        } else
            return null;
        // Returns the same list that was passed in, now with the added animator.
        return animators;
    }

    private List<Animator> addVerticalAnimation(List<Animator> animators) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{animators}, this, changeQuickRedirect, false, 30114);
        if (result.isSupported) {
            return (List<Animator>) result.result;
        }

        if (targetView == null) return null;
        RectF rectF = targetView.getRealViewRectF();

        if (targetView.isRotationEnabled()) {
            float angle = getCurrentRotateDegree() < 0 ? getCurrentRotateDegree() + 360 : getCurrentRotateDegree();
            int finalAngle = (int) (angle / 90 + 0.5) * 90;
            finalAngle = finalAngle / 90 % 2;
            if (finalAngle == 1) {
                float centerX = (rectF.left + rectF.right) / 2;
                float centerY = (rectF.top + rectF.bottom) / 2;
                rectF.set(centerX - rectF.height() / 2, centerY - rectF.width() / 2,
                        centerX + rectF.height() / 2, centerY + rectF.width() / 2);

            }
        }
        // Same rule as addHorizontalAnimation, applied to the top and bottom edges with the view's
        // height.
        if (rectF.top > layoutRect.top || rectF.bottom < layoutRect.bottom) {
            float centerY = (targetRect.top + targetRect.bottom) / 2;
            float layoutCenterY = (layoutRect.top + layoutRect.bottom) / 2;
            float animationDistance = layoutCenterY - centerY;

            if (rectF.height() >= layoutRect.height()) {

                // A tall view is aligned to the top or bottom edge; otherwise it is centred
                // vertically.
                animationDistance = animationDistance < 0 ? +rectF.height() / 2 + layoutRect.top - centerY
                        : layoutRect.bottom - rectF.height() / 2 - centerY;

            }


            // Offsets vertically by the truncated distance, then animates translationY from its
            // current value.
            targetView.offsetBy(0, (int) animationDistance);
            animators.add(GestureAnimators.createTranslationYAnimator(targetView, getCurrentTranslationY(),
                    getCurrentTranslationY() + animationDistance));
        } else return null;
        return animators;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 30092);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        // When the callback disables touch, the whole stream is declined and hasMoved is cleared.
        if (eventSender != null && !eventSender.isTouchEnable()) {
            hasMoved = false;
            return false;
        }
        // No target: the helper is still ensured, but the event is not consumed.
        if (targetView == null) {
            ensureMatrixHelper();
            if (targetView == null) {
                hasMoved = false;
                return false;
            }
        }

        int action = event.getActionMasked();
        int currentPointerCount = event.getPointerCount();
        // A new stream clears hasMoved, and touchInside is recomputed from the first finger.
        if (action == MotionEvent.ACTION_DOWN) {
            hasMoved = false;
            touchInside = isTouchInside(event);
            if (touchInside) {
                // Keeps ancestors from intercepting a stream that begins over the target.
                requestDisallowInterceptTouchEvent(true);
            }
        }

        // Pointer counts are reported on down events, and also on up events when the callback asks
        // for them.
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN
                || (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) && eventSender.shouldCountPointerUp()) {
            if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
                    && lastPointerCount == currentPointerCount && eventSender.shouldCountPointerUp()) {
                // An up event still counts the lifting pointer; for example, after two fingers
                // lastPointerCount is 2, a POINTER_UP reports 2, and that is corrected to 1.
                currentPointerCount = currentPointerCount - 1;
            }
            lastPointerCount = currentPointerCount;
            eventSender.setPointerCount(currentPointerCount);
        }

        // A gesture starts when the finger that brings the count to availableFingerCount lands,
        // the callback allows resizing, and no gesture or animation is running.
        if (action == MotionEvent.ACTION_POINTER_DOWN
                && currentPointerCount == availableFingerCount
                && eventSender.isResizable()
                && !isGesturing && !eventSender.isAnimating()) {
            targetView.onGestureStart();
            isGesturing = true;
            eventSender.setScrollEnable(false);
            eventSender.onGestureStateChanged();
            // Syncs the matrix helper with the view's scale before the detectors start changing
            // it.
            updateScaleRatio();
        }
        if (isGesturing) {
            eventSender.setGestureIdle(false);
            // Each detector receives events only while exactly two pointers are down and its mode
            // bit is set.
            if (isScalable() && currentPointerCount == 2) {
                scaleDetector.onTouchEvent(event);
            }
            if (isMovable() && currentPointerCount == 2) {
                gestureDetectorCompat.onTouchEvent(event);
            }
            if (isRotatable() && currentPointerCount == 2) {
                rotateDetector.onTouchEvent(event);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || currentPointerCount < requiredPointerCount()) {
                isGesturing = false;
                targetView.onGestureEnd();
            }
        } else {
            // Outside a gesture, only the down event is passed to the lazily built tap detector.
            if (!hasMoved) {
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(getContext(), simpleGestureListener);
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    gestureDetector.onTouchEvent(event);
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (eventSender != null) {
                eventSender.onGestureStateChanged();
            }
            // Scrolling is re-enabled at the end of every stream, whether or not a gesture ran.
            eventSender.setScrollEnable(true);
        }

        // A down always counts as handled; later events count only if the tap detector consumes
        // them.
        hasMoved = action == MotionEvent.ACTION_DOWN || gestureDetector.onTouchEvent(event);
        eventSender.setGestureIdle(true);
        // Streams that began over the target stay with this layout even when nothing consumed the
        // event.
        return hasMoved || touchInside;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 30109).isSupported) {
            return;
        }

        super.addView(child, index, params);
        // The matrix helper exists once any child has been added.
        ensureMatrixHelper();
    }

    public ResizableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ResizableLayout);
        // Attributes set the enabled gestures, pivot focusing and scale limits, with the same
        // defaults as the field initialisers.
        mode = typedArray.getInt(ResourceIds.styleable.ResizableLayout_mode, 0);
        focusPivot = typedArray.getBoolean(ResourceIds.styleable.ResizableLayout_focusPivot, true);
        maxScaleFactor = typedArray.getFloat(ResourceIds.styleable.ResizableLayout_maxScaleFactor, 50.0f);
        minScaleFactor = typedArray.getFloat(ResourceIds.styleable.ResizableLayout_minScaleFactor, 0.5f);
        typedArray.recycle();
        // Detectors are built here, so onTouchEvent can use them without null checks.
        ensureDetectors(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 30108).isSupported) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // The layout's own bounds at the origin; resetWithAnimation keeps the view inside them.
        layoutRect.set(0, 0, w, h);
    }
}
