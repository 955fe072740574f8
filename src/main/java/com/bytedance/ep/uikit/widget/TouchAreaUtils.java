/*
 * Enlarges a view's tappable area by separate amounts on each side. The work is posted to the
 * parent, so the view's hit rect is read in a later message. The rect is then grown and installed
 * as the parent's TouchDelegate. On API levels above O_MR1, a delegate that only adds a visibility
 * check around the framework behaviour is used. Older levels get a custom delegate that starts a
 * gesture on a press inside the rect and keeps forwarding while the finger stays near it.
 */
package com.bytedance.ep.uikit.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TouchAreaUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(top), new Integer(bottom), new Integer(left), new Integer(right)}, null, changeQuickRedirect, true, 31064).isSupported) {
            return;
        }

        if (view == null) {
            return;
        }

        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31061).isSupported) {
                    return;
                }
                // The parent's post delays this code to a later message, after the pending layout
                // has set the view's bounds.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Each amount pushes its own side outward. For example, a hit rect (0,20,100,60)
                // with top 10 and right 5 becomes (0,10,105,60).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate delegate;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    delegate = new VisibilityTouchDelegate(bounds, view);
                } else {
                    delegate = new ExpandedTouchDelegate(bounds, view);
                }

                // A view holds a single TouchDelegate, so expanding two children of the same
                // parent leaves only the last one enlarged.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(delegate);
                }
            }
        });
    }

    /**
     * Forwards to the child the gestures that start inside the expanded rect. Each forwarded event
     * is moved to the child's center, or far outside the child once the finger leaves the rect
     * plus the touch slop.
     */
    private static class ExpandedTouchDelegate extends TouchDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Rect extendedRect;
        private boolean touchInside;
        private Rect touchRect;
        private View childView;
        private int touchSlop;
        private View targetView;

        public ExpandedTouchDelegate(Rect bounds, View view) {
            super(bounds, view);
            touchRect = bounds;
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            extendedRect = new Rect(bounds);

            // A negative inset grows the rect by the touch slop on every side. With bounds
            // (0,0,100,50) and a slop of 8, this gives (-8,-8,108,58).
            extendedRect.inset(-touchSlop, -touchSlop);

            childView = view;
            targetView = view;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 31062);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (targetView.getVisibility() != View.VISIBLE) {
                return false;
            }
            View child = childView;

            boolean hit = false;
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean sendToDelegate = false;
            boolean hitRect = true;

            // touchInside remembers whether the current gesture began inside touchRect. Later
            // actions are forwarded only if it did. Other actions, such as extra pointers, are
            // never forwarded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sendToDelegate = touchRect.contains(x, y);
                    touchInside = sendToDelegate;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    sendToDelegate = touchInside;
                    if (sendToDelegate) {
                        hitRect = extendedRect.contains(x, y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendToDelegate = touchInside;
                    touchInside = false;
                    break;
            }

            if (sendToDelegate) {
                if (hitRect) {
                    // Centering the event makes the child see every forwarded touch as inside its
                    // own bounds.
                    event.setLocation(child.getWidth() / 2, child.getHeight() / 2);
                } else {
                    // Placing the event at (-2·slop, -2·slop), e.g. (-16,-16) for a slop of 8,
                    // puts it outside the child, so the child treats the finger as having left.
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                }
                hit = child.dispatchTouchEvent(event);
            }
            return hit;
        }
    }

    private static class VisibilityTouchDelegate extends TouchDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View targetView;

        VisibilityTouchDelegate(Rect bounds, View delegateView) {
            super(bounds, delegateView);
            targetView = delegateView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 31063);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            // Hidden or gone targets ignore touches, and all other handling is left to the
            // framework TouchDelegate.
            if (targetView.getVisibility() == View.VISIBLE) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        }
    }
}
