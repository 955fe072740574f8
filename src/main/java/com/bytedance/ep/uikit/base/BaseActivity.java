/*
 * Abstract activity base that drives setup, touch filtering, result routing and close behavior for
 * its subclasses. onCreate runs a fixed sequence: open transition, window feature, optional
 * layout, status bar and touch slop, then the onCustomInit hook. finish applies the matching close
 * transition and may relaunch the home activity. dispatchTouchEvent swallows some taps and lets
 * each registered TouchInterceptor consume an event before normal dispatch. Transitions from
 * TransitionUtils come back through onSizeChanged, which reaches the platform's
 * overridePendingTransition because this class's own override does nothing. Nearly every method
 * first calls PatchProxy.proxy and, when that reports isSupported, returns its result in place of
 * the body below.
 */
package com.bytedance.ep.uikit.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.ep.uikit.IntCallback;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.service.IEyeProtectionService;
import com.bytedance.ep.uikit.statusbar.StatusBarHelper;
import com.bytedance.ep.uikit.statusbar.StatusBarModeHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.Router;
import com.bytedance.services.apm.api.EnsureManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivity extends AbsActivity implements SizeListener {
    /**
     * Shared by all instances. finish starts this class when a task-root activity closes, but only
     * when both this field and excludedActivityClass are non-null.
     */
    private static Class homeActivityClass;
    private static Class excludedActivityClass;
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Each interceptor is consulted for every touch event in dispatchTouchEvent. A HashSet gives
     * no call order and keeps only one entry for equal interceptors.
     */
    private final HashSet<TouchInterceptor> touchInterceptors = new HashSet<>();
    private final ActivityResultHelper<Intent, ActivityResult> activityResultHelper = new ActivityResultHelper<>(this, new ActivityResultContracts.StartActivityForResult());
    private boolean doubleTapEnabled = true;
    /**
     * These hold the position and uptime of the last ACTION_DOWN, used to spot a second quick
     * down. An ACTION_MOVE beyond the slop resets all three to zero.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private long lastTapTime = 0;
    private long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * This pixel distance is the fallback until onCreate replaces it with the device's scaled
     * slop.
     */
    private double touchSlop = 21;
    /**
     * This is the last orientation passed to listeners. Because it starts as undefined, the first
     * change to a defined orientation notifies them.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * addConfigurationListener creates this list lazily. A copy-on-write list lets listeners be
     * added while onConfigurationChanged is iterating.
     */
    private CopyOnWriteArrayList<IntCallback> configurationListeners;

    /**
     * This override does nothing, so calls made on this activity are dropped. Animations are
     * applied only through onSizeChanged, which calls the superclass version directly.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    public ActivityResultHelper<Intent, ActivityResult> getActivityResultHelper() {
        return activityResultHelper;
    }

    /**
     * Returning the default id tells onCreate to skip setContentView. A subclass overrides this to
     * have its layout set automatically.
     */
    public int getContentLayoutId() {
        return ResourceIds.LayoutIds.defaultLayout;
    }

    /**
     * onCreate runs this hook last, after the layout and status bar are set up.
     */
    public void onCustomInit() {
    }

    public void requestWindowFeatureSafely() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29435).isSupported) {
            return;
        }
        try {
            // The platform throws if a window feature is requested after content is added.
            // onCreate calls this before setContentView, and any exception is reported instead of
            // crashing the activity.
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        } catch (Exception ex) {
            EnsureManager.ensureNotReachHere(ex, "supportRequestWindowFeature crash");
        }
    }


    /**
     * 全面屏状态栏
     */
    public boolean isFullScreenStatusBar() {
        return false;
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29448).isSupported) {
            return;
        }
        // When the fragment back-press handler returns true, the press is consumed and the
        // activity stays open.
        if (FragmentBackPressKt.handleActivityBackPress(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29443).isSupported) {
            return;
        }
        super.onResume();
        // This runs after super.onResume, so the activity is already resumed when pending toasts
        // are flushed.
        ToastUtils.flushPendingToast(this);
    }


    public void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29444).isSupported) {
            return;
        }
        // In full-screen mode the app draws under a translucent status bar and only the light or
        // dark icon mode is set. Otherwise the bar gets the color resolved from
        // getStatusBarColor's resource id.
        if (isFullScreenStatusBar()) {
            StatusBarHelper.INSTANCE.setTranslucent(getWindow(), true);
            StatusBarModeHelper.INSTANCE.setLightStatusBar(getWindow(), shouldShowStatusBarColor());
        } else {
            StatusBarHelper.INSTANCE.setStatusBarColor(this, ContextCompat.getColor(this, getStatusBarColor()), shouldShowStatusBarColor());
        }
    }

    @Override
    public Intent getIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29450);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = super.getIntent();
        // The first call wraps the raw intent with Router and stores it via setIntent. Later calls
        // find it already wrapped and return it unchanged. A null intent is returned as is.
        if (intent != null && !Router.isWrappedIntent(intent)) {
            intent = Router.wrapIntent(intent);
            setIntent(intent);
        }
        return intent;
    }

    /**
     * 状态栏颜色
     */
    public int getStatusBarColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29433);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // This returns a color resource id, not a color. The eye-protection variant is chosen only
        // when the service exists and reports the mode active.
        if (ServiceManager.getService(IEyeProtectionService.class) != null && ServiceManager.getService(IEyeProtectionService.class).isEeyProtectionModeActive()) {
            return ResourceIds.StatusBarColorRes.eyeProtectionStatusBar;
        } else {
            return ResourceIds.StatusBarColorRes.defaultStatusBar;
        }
    }

    public boolean shouldShowStatusBarColor() {
        return true;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 29452).isSupported) {
            return;
        }
        super.finish();
        // The close animation is applied right after super.finish and is keyed by
        // getTransitionType.
        TransitionUtils.applyCloseTransition(this, getTransitionType());
        // Closing the last activity of its task starts the home class, unless this activity's
        // exact class is the home class or the excluded one. Subclasses of either still trigger
        // the launch.
        if (isTaskRoot() && homeActivityClass != null && excludedActivityClass != null) {
            boolean isCurrentActivityInstanceOfActivityClass = getClass().equals(homeActivityClass);
            boolean isCurrentActivityInstanceOfexcludedClass = getClass().equals(excludedActivityClass);
            if (!isCurrentActivityInstanceOfActivityClass && !isCurrentActivityInstanceOfexcludedClass) {
                Intent intent = new Intent(this, homeActivityClass);
                startActivity(intent);
            }
        }
    }

    public int getTransitionType() {
        return 0;
    }

    public void setDoubleTapEnabled(Boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, quickRedirect, false, 29436).isSupported) {
            return;
        }
        // Turning this off stops dispatchTouchEvent from swallowing quick second downs and
        // pointer-down events. Interceptors still run.
        doubleTapEnabled = enabled;
    }


    @Override
    public void onRestoreInstanceState(Bundle saveInstanceState) {
        if (PatchProxy.proxy(new Object[]{saveInstanceState}, this, quickRedirect, false, 29451).isSupported) {
            return;
        }
        // Any Throwable from restoring state is reported and swallowed. A bad saved bundle then
        // leaves views unrestored instead of crashing the activity.
        try {
            fixViewHierarchyClassLoader(saveInstanceState);
            super.onRestoreInstanceState(saveInstanceState);
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }

    // On API 28, make the saved view hierarchy bundle use this activity's class loader.
    private void fixViewHierarchyClassLoader(Bundle saveInstanceState) {
        if (PatchProxy.proxy(new Object[]{saveInstanceState}, this, quickRedirect, false, 29438).isSupported) {
            return;
        }
        // A Bundle unparcels its contents with its own class loader. Setting the nested view-state
        // bundle to this class's loader before super restores it lets Parcelable view states of
        // classes from that loader be read.
        if (saveInstanceState != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            Bundle viewState = saveInstanceState.getBundle("android:viewHierarchyState");
            if (viewState != null) {
                ClassLoader classLoader = getClass().getClassLoader();
                if (classLoader != viewState.getClassLoader()) {
                    viewState.setClassLoader(classLoader);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect, false, 29445).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Listeners hear only real orientation changes. For example, a locale change that leaves
        // portrait as portrait notifies nobody.
        if (newConfig != null && newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (configurationListeners != null) {
                for (IntCallback intCallback : configurationListeners) {
                    intCallback.onValue(orientation);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 29434).isSupported) {
            return;
        }
        // Order matters here. The transition and window feature come before any content is set,
        // and onCustomInit runs last so it sees the layout and status bar in place.
        super.onCreate(savedInstanceState);
        TransitionUtils.applyOpenTransition(this, getTransitionType());
        requestWindowFeatureSafely();
        // The layout is set only when a subclass overrides getContentLayoutId. Otherwise no
        // content is set here.
        if (getContentLayoutId() != ResourceIds.LayoutIds.defaultLayout) {
            setContentView(getContentLayoutId());
        }
        setupStatusBar();
        // get touchSlop from context when created
        touchSlop = ViewConfiguration.get(this.getApplication()).getScaledTouchSlop();
        onCustomInit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, quickRedirect, false, 29441);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only ACTION_DOWN and pointer-down events can be marked as a double tap. Such events are
        // consumed without normal dispatch.
        boolean isDoubleTap = false;
        if (doubleTapEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTime = SystemClock.uptimeMillis();
                    float x = ev.getX();
                    float y = ev.getY();
                    double tapDistance = distance(x, y, lastTouchX, lastTouchY);
                    // A down counts as a double tap when it comes within the double-tap timeout of
                    // the previous down and at least touchSlop away from it. Example with a 300 ms
                    // timeout and a slop of 21: after a down at (100,100), a down 200 ms later at
                    // (100,150) is 50 px away and is swallowed. A down at (105,100) is only 5 px
                    // away and passes through.
                    isDoubleTap =
                            (currentTime - lastTapTime) < doubleTapTimeout && tapDistance >= touchSlop;
                    // Every down updates the stored time and position, whether or not it was
                    // swallowed.
                    lastTapTime = currentTime;
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    double moveDistance = distance(ev.getX(), ev.getY(), lastTouchX, lastTouchY);
                    // Dragging at least the scaled slop from the last down clears the stored tap,
                    // so the next down cannot match it.
                    if (moveDistance >= ViewConfiguration.get(this.getApplication()).getScaledTouchSlop()) {
                        lastTapTime = 0;
                        lastTouchX = 0;
                        lastTouchY = 0;
                    }
                    break;
            }
            // While the check is enabled, any extra finger touching down is always consumed.
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                isDoubleTap = true;
            }
        }
        boolean superDispatch = false;
        boolean isIntercepted = false;
        // Every interceptor sees the event, even after another returned true or a double tap was
        // found, because |= does not short-circuit.
        for (TouchInterceptor onTouchInterceptor : touchInterceptors) {
            isIntercepted |= onTouchInterceptor.onInterceptTouch(ev);
        }
        // Normal dispatch happens only when nothing consumed the event. The method returns true if
        // anything did.
        if (!isDoubleTap && !isIntercepted) {
            superDispatch = super.dispatchTouchEvent(ev);
        }
        return isDoubleTap || isIntercepted || superDispatch;
    }

    public void addConfigurationListener(IntCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 29447).isSupported) {
            return;
        }
        // Null listeners are ignored. Adding the same listener twice makes it fire twice per
        // change.
        if (listener == null) {
            return;
        }
        if (configurationListeners == null) {
            configurationListeners = new CopyOnWriteArrayList<>();
        }
        configurationListeners.add(listener);
    }

    /**
     * The base version returns null, and callers get null unless a subclass overrides it.
     */
    public ArrayList<Integer> getIdList() {
        return null;
    }


    public interface TouchInterceptor {
        /**
         * @param ev 比dispatch event 还早的一层包装，准备接受touch 事件，true 表示处理了这个事件了，处理逻辑不在想给下发了
         */
        boolean onInterceptTouch(MotionEvent ev);
    }

    @Override
    public void onSizeChanged(int spController, int eight) {
        if (PatchProxy.proxy(new Object[]{spController, eight}, this, quickRedirect, false, 29439).isSupported) {
            return;
        }
        // Both ids are forwarded to the platform's overridePendingTransition, bypassing this
        // class's empty override. TransitionUtils calls this for activities that implement
        // SizeListener.
        super.overridePendingTransition(spController, eight);
    }

    @Override
    public void onRestoreInstanceState(Bundle saveInstanceState, PersistableBundle persistentState) {
        if (PatchProxy.proxy(new Object[]{saveInstanceState, persistentState}, this, quickRedirect, false, 29440).isSupported) {
            return;
        }
        // This overload uses the same class-loader adjustment and failure handling as the
        // single-bundle one.
        try {
            fixViewHierarchyClassLoader(saveInstanceState);
            super.onRestoreInstanceState(saveInstanceState, persistentState);
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, 29449).isSupported) {
            return;
        }
        // After the activity's own handling, the result goes to each top-level fragment and,
        // through recursion, to every nested child fragment.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment list is read again on every pass rather than cached.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment mFragment = fragmentManager.getFragments().get(i);
            if (mFragment != null) {
                dispatchActivityResultToFragment(mFragment, requestCode, resultCode, data);
            }
        }
    }

    private double distance(Float x1, Float y1, Float x2, Float y2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{x1, y1, x2, y2}, this, quickRedirect, false, 29437);
        if (proxyResult.isSupported) {
            return (double) proxyResult.result;
        }
        // This is Euclidean distance. For example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        float distanceX = java.lang.Math.abs(x2 - x1);
        float distanceY = java.lang.Math.abs(y2 - y1);
        return Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    private void dispatchActivityResultToFragment(Fragment mFragment, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{mFragment, requestCode, resultCode, data}, this, quickRedirect, false, 29454).isSupported) {
            return;
        }
        // Recursion is depth first: a parent is notified before its children.
        mFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragmentList = mFragment.getChildFragmentManager().getFragments();
        // A null child list ends the descent for this branch.
        if (childFragmentList == null) {
            return;
        }
        for (Fragment mChildFragment : childFragmentList) {
            if (mChildFragment != null) {
                dispatchActivityResultToFragment(mChildFragment, requestCode, resultCode, data);
            }
        }
    }
}
