/*
 * Builds a transient bar around caller-supplied content and drives its whole lifecycle through
 * SnackBarManager. show() and dismissWithEvent() only talk to the manager, which answers through
 * managerCallback. managerCallback posts message 0 or 1 to the static main-thread handler, and
 * that handler then calls addViewToParent or dismissView. addViewToParent attaches the view and
 * waits for layout if needed; when SnackBarConfig.enabled is true it plays a scale-and-fade entry
 * before restarting the manager's timeout and firing onShown. dismissView fades out the same way
 * or goes straight to onViewDismissed, which tells the manager, fires onDismissed and detaches the
 * view. Under a CoordinatorLayout, touches and swipes pause and resume the manager's timeout for
 * this bar.
 */
package com.bytedance.ep.uikit.base.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Base for a bar that is added to a parent view group, shown and timed out through
 * SnackBarManager, and removed again when dismissed. B is the concrete subclass, so setters
 * can return it for chaining.
 */
public class CommonBaseTransientBottomBar<B extends CommonBaseTransientBottomBar<B>> {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous and nested class
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final boolean isJellyBeanToKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;


    /**
     * Despite its name, this returns SnackBarConfig.enabled; it is what decides whether the show and
     * hide animations run.
     */
    private boolean isAccessibilityEnabled() {
        return SnackBarConfig.enabled;
    }


    /**
     * The one identity this bar uses with SnackBarManager; every manager call passes it, so
     * isCurrent, pause, resume and dismiss all refer to this bar. Its methods do no view work
     * themselves but post to mainHandler with this bar as message.obj, so view changes run on the
     * main looper.
     */
    final SnackBarManager.Callback managerCallback = new SnackBarManager.Callback() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onShown() {
            // Returns early when PatchProxy reports the call as supported; most methods below open
            // with the same guard.
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29746).isSupported) {
                return;
            }
            mainHandler.sendMessage(mainHandler.obtainMessage(0, CommonBaseTransientBottomBar.this));
        }

        @Override
        public void onDismiss(int event) {
            if (PatchProxy.proxy(new Object[]{new Integer(event)}, this, patchRedirect, false, 29745).isSupported) {
                return;
            }
            // arg1 carries the dismiss event code so that dismissView receives it unchanged.
            mainHandler.sendMessage(mainHandler.obtainMessage(1, event, 0, CommonBaseTransientBottomBar.this));
        }
    };

    /**
     * Shared by every bar instance and created once in the static block on the main looper.
     */
    static final Handler mainHandler;

    static {
        // Message 0 shows the bar, message 1 dismisses it with the event in arg1
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean handleMessage(Message message) {
                // Here the proxy can also supply the return value, which is then used as the
                // handled flag.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 29743);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // Returning false for other codes lets the Handler fall back to its own
                // handleMessage.
                switch (message.what) {
                    case 0:
                        ((CommonBaseTransientBottomBar) message.obj).addViewToParent();
                        return true;
                    case 1:
                        ((CommonBaseTransientBottomBar) message.obj).dismissView(message.arg1);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Target of addViewToParent; it is the FrameLayout built in the constructor rather than the
     * given parent when the theme check fails.
     */
    private final ViewGroup parent;
    private final Context context;
    /**
     * Inflated bar root that wraps the content; subclasses read its first child as the content
     * layout.
     */
    final CommonBaseTransientBottomBar.BottomBarLayout view;
    private final AccessibilityManager accessibilityManager;

    private final CommonBaseTransientBottomBar.BottomBarCallback callback;
    /**
     * Handed to SnackBarManager.show unchanged; it stays 0 until setDuration2 is called.
     */
    private long duration;
    /**
     * Notified from last to first; when null, onShown and onDismissed notification is skipped.
     */
    private List<CommonBaseTransientBottomBar.BaseCallback<B>> callbacks;

    public CommonBaseTransientBottomBar.BottomBarLayout getView() {
        return view;
    }

    /**
     * Runs once the bar is on screen, either after animateIn ends or at once when animation is
     * off. It asks the manager to refresh this bar's timeout, then gives each listener onShown in
     * reverse list order.
     */
    private void onViewHidden() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29762).isSupported) {
            return;
        }
        // Notify the manager that we're shown.
        SnackBarManager.getInstance().refreshTimeout(managerCallback);

        if (callbacks != null) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onShown((B) this);
            }
        }
    }


    /**
     * Answers only with SnackBarManager.isCurrent for this bar's managerCallback.
     */
    public boolean isShownOrQueued() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29771);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return SnackBarManager.getInstance().isCurrent(managerCallback);
    }

    /**
     * Fade runs 120 ms linear while the scale from 0.8 to 1 runs 300 ms; the set is built with
     * false so each child keeps its own interpolator.
     */
    private void animateIn() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29761).isSupported) {
            return;
        }
        //透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(120);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        //动画
        float pivotX = view.getWidth() / 2f;
        float pivotY = view.getHeight() / 2f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, pivotX, pivotY);
        scaleAnimation.setDuration(300);
        // A first control point with y 1.3 makes the curve overshoot past 1, so the bar briefly
        // grows beyond full size before settling.
        scaleAnimation.setInterpolator(new PathInterpolator(0.3f, 1.3f, 0.3f, 1f));

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 29752).isSupported) {
                    return;
                }
                // The set ends only after its longest child, so onViewHidden runs after the 300 ms
                // scale.
                onViewHidden();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }


    /**
     * Only registers with the manager; the view is added later, when managerCallback.onShown posts
     * message 0.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29767).isSupported) {
            return;
        }
        SnackBarManager.getInstance().show(duration, managerCallback);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29765).isSupported) {
            return;
        }
        // Uses event code 3, the same code the detach handler passes to onViewDismissed.
        dismissWithEvent(3);
    }

    /**
     * Runs on the main thread from message 0. It adds the view only when it has no parent yet,
     * installs the detach listener, then shows the bar at once or after the first layout.
     */
    final void addViewToParent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29764).isSupported) {
            return;
        }
        if (view.getParent() == null) {
            //如果是CoordinatorLayout的子view，设置behavior实现滑动删除
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The params come from inflating against parent, so they are CoordinatorLayout params
            // only when parent is a CoordinatorLayout.
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
                final CommonBaseTransientBottomBar.Behavior behavior = new CommonBaseTransientBottomBar.Behavior();
                // The bar starts fading once swiped 10% of its width and is fully transparent at
                // 60%.
                behavior.setStartAlphaSwipeDistance(0.1f);
                behavior.setEndAlphaSwipeDistance(0.6f);
                behavior.setSwipeDirection(0);
                behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onDismiss(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 29748).isSupported) {
                            return;
                        }
                        // Hiding first means dismissView later sees a non-visible view and skips
                        // the fade-out; event code 0 marks this swipe path.
                        view.setVisibility(View.GONE);
                        dismissWithEvent(0);
                    }

                    @Override
                    public void onDragStateChanged(int state) {
                        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 29747).isSupported) {
                            return;
                        }
                        switch (state) {
                            case SwipeDismissBehavior.STATE_SETTLING:
                            case SwipeDismissBehavior.STATE_DRAGGING:
                                // If the view is being dragged or settling, pause the timeout
                                SnackBarManager.getInstance().pauseTimeout(managerCallback);
                                break;
                            case SwipeDismissBehavior.STATE_IDLE:
                                // If the view has been released and is idle, restore the timeout
                                SnackBarManager.getInstance().resumeTimeout(managerCallback);
                                break;
                        }
                    }
                });
                clp.setBehavior(behavior);
                //插入到最底部
                clp.insetEdge = Gravity.BOTTOM;
            }

            //父布局插入snackbar
            final ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            view.setLayoutParams(layoutparams);
            parent.addView(view, layoutparams);
        }

        // Installed on every call, including when the view already had a parent.
        view.setOnAttachStateChangeListener(new CommonBaseTransientBottomBar.AttachStateChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 29750).isSupported) {
                    return;
                }
                if (isShownOrQueued()) {
                    // Still current after being detached: finish the dismissal once the detach has completed
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29749).isSupported) {
                                return;
                            }
                            // Tells the manager and listeners and removes the view without any
                            // exit animation.
                            onViewDismissed(3);
                        }
                    });
                }
            }
        });
        // Both branches end in onViewHidden, either directly or after animateIn; without
        // SnackBarConfig.enabled nothing animates.
        if (ViewCompat.isLaidOut(view)) {
            // If the view is already laid out, show it immediately
            if (isAccessibilityEnabled()) {
                animateIn();
            } else {
                onViewHidden();
            }

        } else {
            // Otherwise, add one of our layout change listeners and show it when we're laid out
            view.setOnLayoutChangeListener(new CommonBaseTransientBottomBar.LayoutChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 29751).isSupported) {
                        return;
                    }
                    // Cleared before showing so later layout passes, such as after a text change,
                    // do not replay the entry animation.
                    CommonBaseTransientBottomBar.this.view.setOnLayoutChangeListener(null);
                    if (isAccessibilityEnabled()) {
                        animateIn();
                    } else {
                        onViewHidden();
                    }

                }
            });
        }
    }

    /**
     * Affects only later show() calls, since the value is read when show() passes it to the
     * manager.
     */
    public B setDuration2(long duration) {
        this.duration = duration;
        return (B) this;
    }

    /**
     * Fades alpha to 0 over 180 ms, then cleans up through onViewDismissed with the same event
     * code.
     */
    private void animateOut(final int event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 29776).isSupported) {
            return;
        }
        view.animate().alpha(0).setDuration(180L).setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 29753).isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        onViewDismissed(event);
                    }
                }).start();
    }

    /**
     * Reached from message 1. It animates only when animation is enabled and the view is VISIBLE;
     * a view hidden by a swipe (GONE) goes straight to cleanup.
     */
    private final void dismissView(final int event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 29759).isSupported) {
            return;
        }
        if (isAccessibilityEnabled() && view.getVisibility() == View.VISIBLE) {
            animateOut(event);
        } else {
            // Otherwise, if we're not visible, just notify the callback
            onViewDismissed(event);
        }
    }

    /**
     * Tells the manager first, then listeners in reverse order, then hides and detaches the view.
     * The detach fires onViewDetachedFromWindow, which comes back here only if the manager still
     * reports this bar current.
     */
    private void onViewDismissed(int event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 29772).isSupported) {
            return;
        }
        SnackBarManager.getInstance().onDismissed(managerCallback);
        // Notify our listeners that we're dismissed.
        if (callbacks != null) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onDismissed((B) this, event);
            }
        }

        view.setVisibility(View.GONE);
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }


    /**
     * The view is not touched here; it changes only when the manager invokes
     * managerCallback.onDismiss, which posts message 1.
     */
    void dismissWithEvent(int event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 29769).isSupported) {
            return;
        }
        SnackBarManager.getInstance().dismiss(managerCallback, event);
    }

    /**
     * Validates all three arguments up front, then inflates the bar layout and places content
     * inside it.
     */
    public CommonBaseTransientBottomBar(ViewGroup parent, View content, CommonBaseTransientBottomBar.BottomBarCallback callback) {
        if (parent == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null parent");
        }
        if (content == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null content");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null callback");
        }

        this.callback = callback;

        Context context = parent.getContext();
        // Without the theme attribute on the parent's context, the bar is themed with a fallback
        // style and built against a new FrameLayout that is not in any window, and addViewToParent
        // later adds it there.
        if (!SnackBarConfig.hasAttribute(context)) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, ResourceIds.StyleIds.fallbackTheme);
            parent = new FrameLayout(wrapper);
            context = wrapper;
        }
        this.context = context;
        this.parent = parent;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Inflating with the parent but attachToRoot false gives the view layout params of the
        // parent's type without adding it yet.
        view = (BottomBarLayout) layoutInflater.inflate(ResourceIds.LayoutIds.transientBottomBar, parent, false);
        view.addView(content);
        // Live region 1 makes accessibility services announce content changes politely, and
        // importance 1 marks the bar as important for accessibility.
        ViewCompat.setAccessibilityLiveRegion(this.view, 1);
        ViewCompat.setImportantForAccessibility(this.view, 1);
        ViewCompat.setFitsSystemWindows(this.view, true);

        ViewCompat.setOnApplyWindowInsetsListener(this.view, new OnApplyWindowInsetsListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, insets}, this, patchRedirect, false, 29744);
                if (proxyResult.isSupported) {
                    return (WindowInsetsCompat) proxyResult.result;
                }
                // Only bottom padding is replaced, by the system window bottom inset; for example,
                // a 48 px navigation bar gives 48 px of bottom padding. The insets are returned
                // unconsumed.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getSystemWindowInsetBottom());
                return insets;
            }
        });
        accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Swipe behavior attached only when the bar sits in a CoordinatorLayout; it is an inner class
     * so it can reach managerCallback.
     */
    final class Behavior extends SwipeDismissBehavior<CommonBaseTransientBottomBar.BottomBarLayout> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean canSwipeDismissView(View child) {
            return child instanceof CommonBaseTransientBottomBar.BottomBarLayout;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, CommonBaseTransientBottomBar.BottomBarLayout child,
                         MotionEvent event) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, child, event}, this, patchRedirect, false, 29754);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Pauses the timeout on a touch down inside the bar and resumes it on any up or
            // cancel; interception itself is left to SwipeDismissBehavior.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                        // If the initial touch is within the view, pause the timeout
                        SnackBarManager.getInstance().pauseTimeout(managerCallback);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    SnackBarManager.getInstance().resumeTimeout(managerCallback);
                    break;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }


    /**
     * Has no methods; the constructor only requires a non-null instance.
     */
    public interface BottomBarCallback {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * Listener base with no-op defaults, so subclasses override only what they need; onShown comes
     * from onViewHidden and onDismissed from onViewDismissed.
     */
    public static abstract class BaseCallback<B> {

        /**
         * Indicates why the bottom bar has been dismissed.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {
        }


        public void onShown(B transientBottomBar) {
        }

        public void onDismissed(B transientBottomBar, @DismissEvent int event) {
        }

        static final Interpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        static final Interpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    }


    /**
     * Root view of the bar that forwards its own attach, detach and layout events, holding at most
     * one listener of each kind.
     */
    static class BottomBarLayout extends FrameLayout {
        public static ChangeQuickRedirect patchRedirect;
        private CommonBaseTransientBottomBar.LayoutChangeListener layoutChangeListener;
        private CommonBaseTransientBottomBar.AttachStateChangeListener attachStateListener;

        @Override
        public void onAttachedToWindow() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29755).isSupported) {
                return;
            }
            super.onAttachedToWindow();
            if (attachStateListener != null) {
                attachStateListener.onViewAttachedToWindow(this);
            }
            // Asks for insets again on each attach so the bottom-padding listener runs for the new
            // window.
            ViewCompat.requestApplyInsets(this);

        }

        @Override
        public void onDetachedFromWindow() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29758).isSupported) {
                return;
            }
            super.onDetachedFromWindow();
            if (attachStateListener != null) {
                attachStateListener.onViewDetachedFromWindow(this);
            }
        }

        /**
         * Replaces any earlier listener; passing null removes it.
         */
        void setOnAttachStateChangeListener(CommonBaseTransientBottomBar.AttachStateChangeListener listener) {
            this.attachStateListener = listener;
        }

        void setOnLayoutChangeListener(CommonBaseTransientBottomBar.LayoutChangeListener listener) {
            this.layoutChangeListener = listener;
        }

        /**
         * This assumes the layout params are already set and are FrameLayout or CoordinatorLayout
         * params, so it must not be called before the view has been inflated into a parent.
         */
        public void setGravity(int gravity) {
            if (PatchProxy.proxy(new Object[]{gravity}, this, patchRedirect, false, 29756).isSupported) {
                return;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) lp).gravity = gravity;
            } else {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
            }
            setLayoutParams(lp);
        }

        /**
         * Elevation is set only when the styled attribute is present. Being clickable makes the
         * bar consume taps, so they do not reach views beneath it.
         */
        BottomBarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.bottomBarLayout);
            if (ta.hasValue(ResourceIds.Styleable.bottomBarLayoutElevation)) {
                ViewCompat.setElevation((View) BottomBarLayout.this,
                        (float) ta.getDimensionPixelSize(ResourceIds.Styleable.bottomBarLayoutElevation, 0));
            }
            ta.recycle();
            setClickable(true);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 29757).isSupported) {
                return;
            }
            // The listener runs after super has laid out the children, so animateIn sees the final
            // width and height.
            super.onLayout(changed, left, top, right, bottom);
            if (layoutChangeListener != null) {
                layoutChangeListener.onLayoutChange(this, left, top, right, bottom);
            }
        }
    }

    interface AttachStateChangeListener {
        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);
    }

    interface LayoutChangeListener {
        void onLayoutChange(View view, int left, int top, int right, int bottom);
    }

    static final private int[] themeAttrs = {androidx.appcompat.R.attr.colorPrimary};

}
