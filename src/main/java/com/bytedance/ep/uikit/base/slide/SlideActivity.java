/*
 * Builds an activity that the user can slide away to reveal the activity beneath it. In onCreate
 * it records the tracker's current activity as the previous one and, if that activity is
 * observable, subscribes slideCallback so its destroy and resume events come back here. Every
 * setContentView overload sends the content through wrapWithSlideLayout, which puts it inside the
 * subclass's BaseToolbar only when sliding is enabled and a previous activity still exists. Panel
 * callbacks post finishTask on the handler, which ends the activity through finishSlide. The
 * static finishListener receives the activity's simple class name on every finish and every slide
 * finish.
 */
package com.bytedance.ep.uikit.base.slide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.base.BaseActivity;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.ActivityStateListener;
import com.bytedance.ies.uikit.base.ObservableActivity;
import com.ss.android.common.ui.slide.BaseToolbar;

/**
 * Acts as the toolbar's host by supplying getPreviousActivity, and as its listener by receiving
 * onPanelSlide and onPanelStateChanged.
 */
public abstract class SlideActivity extends BaseActivity implements BaseToolbar.HostActivity,
    BaseToolbar.SlidingListener {

    /**
     * This is the redirect passed to each PatchProxy.proxy guard in the outer class; the anonymous
     * classes declare their own.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Static, so one listener is shared by all SlideActivity instances; while it is null, finishes
     * notify nobody.
     */
    private static SlideFinishListener finishListener;
    /**
     * Set only in wrapWithSlideLayout; onPanelSlide and onPreviousActivityDestroyed dereference
     * it, so both need setContentView to have run first.
     */
    private BaseToolbar slideLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted tasks run after the current callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Cleared, together with the toolbar's own flag, once the previous activity has gone away.
     */
    private boolean canSlide = true;
    /**
     * Set from the toolbar's slid-out state in onPanelSlide and consumed by onPanelStateChanged
     * when the panel closes.
     */
    boolean isPanelSliding = false;

    @Override
    public void onDestroy() {
        // When the proxy reports the call as supported, the body is skipped; every guard in this
        // class follows the same pattern.
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29731).isSupported) {
            return;
        }
        super.onDestroy();
        // Unsubscribes from the previous activity so that activity no longer holds slideCallback,
        // and through it this activity.
        detachPreviousActivity();
    }

    void notifyPreviousActivityResumed() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29726).isSupported) {
            return;
        }
        // getPreviousActivity returns null for a previous activity that is already finishing, so
        // such an activity is not notified.
        Activity previousActivity = getPreviousActivity();
        if (previousActivity instanceof BaseToolbar.ResumeListener) {
            ((BaseToolbar.ResumeListener) previousActivity).onResumed();
        }
    }

    public static interface SlideFinishListener {

        public void onSlideFinish(String sourceActivity);

        public void onActivityFinish(String destActivity);
    }

    private void detachPreviousActivity() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29735).isSupported) {
            return;
        }
        // A null reference fails instanceof, so this step does nothing when there is no previous
        // activity.
        if (previousActivity instanceof ObservableActivity) {
            ((ObservableActivity) previousActivity).removeStateListener(slideCallback);
        }
        previousActivity = null;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29732).isSupported) {
            return;
        }
        super.finish();
        if (finishListener != null) {
            finishListener.onActivityFinish(this.getClass().getSimpleName());
        }
    }

    public void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29729).isSupported) {
            return;
        }
        try {
            Window window = getWindow();
            // Return transitions exist only from API 21. Clearing the return and exit transitions
            // stops the back press below from playing a window transition.
            if (window != null && Build.VERSION.SDK_INT >= 21) {
                if (window.getReturnTransition() != null) {
                    window.setReturnTransition(null);
                    window.setExitTransition(null);
                }
            }

            onBackPressed();
        } catch (Throwable tr) {}
        this.onSizeChanged(0, ResourceIds.Anim.slideExit);
    }

    public void finishSlide() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29721).isSupported) {
            return;
        }
        // Set before finishActivity so subclasses reading this protected flag during the back
        // press see a slide-driven finish.
        isSlideFinishing = true;
        finishActivity();
        if (finishListener != null) {
            finishListener.onSlideFinish(this.getClass().getSimpleName());
        }
    }

    private Activity previousActivity;

    /**
     * When set and returning true, finishTask does nothing and the activity stays open.
     */
    FinishInterceptor finishInterceptor;

    public interface FinishInterceptor {
        boolean shouldBlockFinish();
    }

    @Override
    public Activity getPreviousActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 29722);
        if (proxyResult.isSupported) {
            return (Activity) proxyResult.result;
        }
        // If the previous activity is finishing, for example after a back press there, the
        // reference is dropped and null is returned; wrapWithSlideLayout then disables sliding.
        if (previousActivity != null && previousActivity.isFinishing()) {
            previousActivity = null;
        }
        return previousActivity;
    }

    void onPreviousActivityDestroyed() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 29734).isSupported) {
            return;
        }
        if (AppLogger.isLogEnabled()) {
            AppLogger.debug("SlideActivity", "onPreviousActivityDestroyed(), previous activity destroy. Current activity = "
                + getLocalClassName() + " Previous activity = " + (previousActivity != null ? previousActivity.getLocalClassName() : ""));
        }
        detachPreviousActivity();
        if (AppLogger.isLogEnabled()) {
            AppLogger.debug("SlideActivity", "try to find previous activity = " + (previousActivity != null ? previousActivity.getLocalClassName() : "null"));
        }
        // With no activity left to show behind, sliding is switched off both here and in the
        // toolbar.
        if (previousActivity == null) {
            canSlide = false;
            slideLayout.setCanSlide(false);
        }
    }

    /**
     * Registered on the previous activity in onCreate and forwards its destroy and resume events
     * to this activity.
     */
    private ActivityStateListener slideCallback = new ActivityStateListener.Adapter() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onDestroyed() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 29718).isSupported) {
                return;
            }
            onPreviousActivityDestroyed();
        }

        @Override
        public void onResumed() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 29717).isSupported) {
                return;
            }
            notifyPreviousActivityResumed();
        }
    };

    @Override
    public void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 29733).isSupported) {
            return;
        }
        super.setContentView(wrapWithSlideLayout(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirect, false, 29720).isSupported) {
            return;
        }
        // The activity currently on top of the stack becomes the one shown behind this one while sliding.
        previousActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        // A previous activity that is not observable gets no listener, so its destruction is never
        // reported here.
        if (previousActivity instanceof ObservableActivity) {
            ((ObservableActivity) previousActivity).addStateListener(slideCallback);
        }
        // The previous activity is captured before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Called on every setContentView; returning null makes wrapWithSlideLayout throw
     * IllegalArgumentException.
     */
    public abstract BaseToolbar createBackgroundView();

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, redirect, false, 29723).isSupported) {
            return;
        }
        // Inflating with a null root drops the XML root's layout params, then the result goes
        // through the View overload and is wrapped.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    private View wrapWithSlideLayout(View contentView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentView}, this, redirect, false, 29730);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        slideLayout = createBackgroundView();
        if(slideLayout == null){
            throw new IllegalArgumentException("backgroundView cannot be null");
        }
        // There are three outcomes: with sliding disabled, the raw content is returned; with no
        // previous activity, sliding is turned off and the raw content is returned; otherwise the
        // combined view is returned.
        if (!slideLayout.isSlideEnabled()) {
            return contentView;
        }
        if (getPreviousActivity() == null) {
            slideLayout.setCanSlide(false);
            return contentView;
        }
        // The content is attached first, then the activity, so getCombinedView returns the toolbar
        // holding this content.
        slideLayout.attachContentView(contentView);
        slideLayout.attachActivity(this);
        return slideLayout.getCombinedView();
    }

    private Runnable finishTask = new Runnable() {

        public static ChangeQuickRedirect redirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 29719).isSupported) {
                return;
            }
            if (AppLogger.isLogEnabled()) {
                AppLogger.debug("SlideActivity", "mFinishTask.run()   finish activity.");
            }
            // Both panel callbacks can post this task, so the isFinishing check stops a second
            // finish.
            if (isFinishing()) {
                return;
            }

            if (finishInterceptor != null && finishInterceptor.shouldBlockFinish()) {
                return;
            }

            finishSlide();
        }
    };

    protected boolean isSlideFinishing = false;

    @Override
    public void onPanelSlide(View panel) {
        if (PatchProxy.proxy(new Object[]{panel}, this, redirect, false, 29727).isSupported) {
            return;
        }

        // This is recomputed on every slide callback; only a fully slid-out panel triggers
        // finishing.
        isPanelSliding = slideLayout.isSlidOut();
        if (isPanelSliding) {
            // Keep only the first child of the combined view before finishing.
            ViewGroup contentLayout = (ViewGroup) slideLayout.getCombinedView();
            int n = contentLayout.getChildCount();
            // For example, a combined view with three children calls removeViews(1, 2), leaving
            // only index 0. The cast assumes the combined view is a ViewGroup.
            if (n >= 2) {
                contentLayout.removeViews(1, n - 1);
            }
            // The task is posted rather than run directly, so finishing happens after the
            // toolbar's callback returns.
            handler.post(finishTask);
        }
    }

    @Override
    public void onPanelStateChanged(View panel, boolean open) {
        if (PatchProxy.proxy(new Object[]{panel, new Byte(open ? (byte) 1 : (byte) 0)}, this, redirect, false, 29725).isSupported) {
            return;
        }
        // After a slide-out, closing the panel drops any pending posts and queues exactly one
        // finishTask.
        if (isPanelSliding && !open) {
            isPanelSliding = false;
            handler.removeCallbacks(finishTask);
            handler.post(finishTask);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, params}, this, redirect, false, 29728).isSupported) {
            return;
        }
        // The params apply to whatever wrapWithSlideLayout returns: the toolbar's combined view,
        // or the raw view when it is not wrapped.
        super.setContentView(wrapWithSlideLayout(view), params);
    }
}
