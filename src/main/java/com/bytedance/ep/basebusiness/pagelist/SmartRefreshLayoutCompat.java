/*
 * Extends SmartRefreshLayout to report nested-scroll events to an optional listener and to replace
 * the load-more finish sequence. onNestedScroll records whether the last unconsumed vertical
 * scroll was negative, and pre-scroll forwards that flag with its dy; stopping a nested scroll
 * also notifies the listener. moveSpinnerInfinitely records the direction of the offset and
 * finishLoadMore records the success flag, and overSpinner reads both, plus the no-more-data flag,
 * to decide whether the base rebound runs. finishLoadMore runs a task that first moves the state
 * to LoadFinish and reposts itself, then lets the footer finish and settles the spinner.
 */
package com.bytedance.ep.basebusiness.pagelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class SmartRefreshLayoutCompat extends SmartRefreshLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by the last onNestedScroll: true when its unconsumed dy was negative; it starts true so
     * the first pre-scroll reports feedback as allowed.
     */
    private boolean allowPreScrollFeedback;
    /**
     * Holds the success flag z of the last finishLoadMore; it starts true so overSpinner runs the
     * base behaviour before any load finishes.
     */
    private boolean keepFooterOpen;
    private OnNestedScrollListener nestedScrollListener;
    /**
     * True when the last moveSpinnerInfinitely offset was positive, false for zero or negative
     * offsets.
     */
    private boolean pulledDown;

    /**
     * onPreScroll receives the target, the pre-scroll dy and allowPreScrollFeedback;
     * onScrollStopped receives the target after the base class has handled the stop.
     */
    public interface OnNestedScrollListener {
        void onPreScroll(View view, int i, boolean z);

        void onScrollStopped(View view);
    }

    @Override
    public void requestLayout() {
        // Every override here first asks PatchProxy; when the result reports support, the method
        // returns, or returns that result, without running its own body.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1210).isSupported) {
            return;
        }
        super.requestLayout();
    }

    public SmartRefreshLayoutCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.allowPreScrollFeedback = true;
        this.keepFooterOpen = true;
        this.pulledDown = false;
    }

    @Override
    public boolean onStartNestedScroll(View view, View view2, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, view2, new Integer(i)}, this, patchRedirect, false, 1201);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.onStartNestedScroll(view, view2, i);
    }

    @Override
    public void onNestedScrollAccepted(View view, View view2, int i) {
        if (PatchProxy.proxy(new Object[]{view, view2, new Integer(i)}, this, patchRedirect, false, 1204).isSupported) {
            return;
        }
        super.onNestedScrollAccepted(view, view2, i);
    }

    @Override
    public boolean startNestedScroll(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 1213);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.startNestedScroll(i);
    }

    @Override
    public void onStopNestedScroll(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1205).isSupported) {
            return;
        }
        super.onStopNestedScroll(view);
        // The listener is told only after the base class has processed the stop.
        OnNestedScrollListener onNestedScrollListener = this.nestedScrollListener;
        if (onNestedScrollListener != null) {
            onNestedScrollListener.onScrollStopped(view);
        }
    }

    @Override
    public void moveSpinnerInfinitely(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, patchRedirect, false, 1203).isSupported) {
            return;
        }
        // For example, f = 12.5 sets the flag, while f = 0 or f = -3 clears it.
        if (f > 0.0f) {
            this.pulledDown = true;
        } else {
            this.pulledDown = false;
        }
        super.moveSpinnerInfinitely(f);
    }

    @Override
    public void overSpinner() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1207).isSupported) {
            return;
        }
        // The base call runs only when the footer may close, there is no more data, or the last move
        // pulled down; otherwise the call does nothing.
        if (this.keepFooterOpen || this.mFooterNoMoreData || this.pulledDown) {
            super.overSpinner();
        }
    }

    public void setOnNestedScrollListener(OnNestedScrollListener onNestedScrollListener) {
        this.nestedScrollListener = onNestedScrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, patchRedirect, false, 1212);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public RefreshLayout finishLoadMore(final int i, final boolean z, final boolean z2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1211);
        if (proxy.isSupported) {
            return (RefreshLayout) proxy.result;
        }
        // Stored before any delay, so an overSpinner call during the finish sequence already sees
        // this result.
        this.keepFooterOpen = z;
        // the upper 16 bits hold the delay between the finish steps, the lower 16 bits the initial delay
        final int finishStepDelay = i >> 16;
        // Shifting left then arithmetic right sign-extends the low 16 bits; for 0x01F40064, finishStepDelay =
        // 500 and initialDelay = 100.
        int initialDelay = (i << 16) >> 16;
        // Kept as the RefreshLayout that the footer's onFinish receives from inside the anonymous
        // task.
        final RefreshLayout smartRefreshLayoutCompat = this;
        Runnable finishTask = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            // Counts passes through run: 0 is the first pass, which may set LoadFinish; any other
            // value is the footer-finish pass.
            int retryCount;

            {
                retryCount = 0;
            }

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1200).isSupported) {
                    return;
                }
                if (retryCount == 0) {
                    // First branch: a load held only as the vice state is dropped. Second: a
                    // footer drag or release that is still rebounding is cut short and the spinner
                    // is sent to 0. Third: an active load with both footer and content moves to
                    // LoadFinish.
                    if (SmartRefreshLayoutCompat.this.mState == RefreshState.None && SmartRefreshLayoutCompat.this.mViceState == RefreshState.Loading) {
                        SmartRefreshLayoutCompat.this.mViceState = RefreshState.None;
                    } else if (SmartRefreshLayoutCompat.this.reboundAnimator != null && (SmartRefreshLayoutCompat.this.mState.isDragging || SmartRefreshLayoutCompat.this.mState == RefreshState.LoadReleased) && SmartRefreshLayoutCompat.this.mState.isFooter) {
                        SmartRefreshLayoutCompat.this.reboundAnimator.setDuration(0);
                        SmartRefreshLayoutCompat.this.reboundAnimator.cancel();
                        SmartRefreshLayoutCompat.this.reboundAnimator = null;
                        // A null from animSpinner(0) means no animation is needed, so the state
                        // goes straight to None; otherwise the pull is reported as canceled.
                        if (SmartRefreshLayoutCompat.this.mKernel.animSpinner(0) == null) {
                            SmartRefreshLayoutCompat.this.notifyStateChanged(RefreshState.None);
                        } else {
                            SmartRefreshLayoutCompat.this.notifyStateChanged(RefreshState.PullUpCanceled);
                        }
                    } else if (SmartRefreshLayoutCompat.this.mState == RefreshState.Loading && SmartRefreshLayoutCompat.this.mRefreshFooter != null && SmartRefreshLayoutCompat.this.mRefreshContent != null) {
                        // Counted before the repost so the delayed run takes the finish branch
                        // after finishStepDelay milliseconds.
                        retryCount++;
                        SmartRefreshLayoutCompat.this.mHandler.postDelayed(this, (long) finishStepDelay);
                        SmartRefreshLayoutCompat.this.notifyStateChanged(RefreshState.LoadFinish);
                        return;
                    }
                    // Reached after the first two branches or when none matched; no-more-data is
                    // applied at once because no finish pass follows.
                    if (z2) {
                        SmartRefreshLayoutCompat.this.setNoMoreData(true);
                    }
                } else {
                    // The footer must be an EPRefreshFooter or this cast throws; its return value
                    // is the settle delay, and Integer.MAX_VALUE skips the settle step below.
                    int settleDelay = ((EPRefreshFooter) SmartRefreshLayoutCompat.this.mRefreshFooter).onFinish(smartRefreshLayoutCompat, z);
                    if (SmartRefreshLayoutCompat.this.mOnMultiListener != null && (SmartRefreshLayoutCompat.this.mRefreshFooter instanceof com.scwang.smart.refresh.layout.api.RefreshFooter)) {
                        SmartRefreshLayoutCompat.this.mOnMultiListener.onFooterFinish((com.scwang.smart.refresh.layout.api.RefreshFooter) SmartRefreshLayoutCompat.this.mRefreshFooter, z);
                    }
                    if (settleDelay < Integer.MAX_VALUE) {
                        boolean followFooter;
                        // True only with no more data, footer following enabled, a negative
                        // spinner, and content that can still load more.
                        followFooter = (z2 && SmartRefreshLayoutCompat.this.mEnableFooterFollowWhenNoMoreData && SmartRefreshLayoutCompat.this.mSpinner < 0 && SmartRefreshLayoutCompat.this.mRefreshContent.canLoadMore()) ? true : false;
                        // When the content follows the footer, the offset becomes zero if the spinner is
                        // within the footer height, otherwise spinner + footer height.
                        final int targetSpinner = SmartRefreshLayoutCompat.this.mSpinner - (followFooter ? Math.max(SmartRefreshLayoutCompat.this.mSpinner, -SmartRefreshLayoutCompat.this.mFooterHeight) : 0);
                        // For example, spinner -300 with footer height 200 gives -300 - (-200) =
                        // -100, while spinner -150 gives 0. The settle task waits settleDelay only
                        // while the spinner is negative.
                        SmartRefreshLayoutCompat.this.mHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                Animator animator = null;
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1199).isSupported) {
                                    return;
                                }
                                ValueAnimator.AnimatorUpdateListener valueAnimator;
                                // Only a negative offset with content scrolling on load lets the content scroll
                                // itself; a non-null result means no spinner animation is needed.
                                if (SmartRefreshLayoutCompat.this.mEnableScrollContentWhenLoaded && targetSpinner < 0) {
                                    valueAnimator = SmartRefreshLayoutCompat.this.mRefreshContent.scrollContentWhenFinished(SmartRefreshLayoutCompat.this.mSpinner);
                                    if (valueAnimator != null) {
                                        // Calls the returned listener once with a fresh 0-to-0
                                        // animator, so it gets an update at once.
                                        valueAnimator.onAnimationUpdate(ValueAnimator.ofInt(new int[]{0, 0}));
                                    }
                                } else {
                                    valueAnimator = null;
                                }
                                final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 1198).isSupported) {
                                            return;
                                        }
                                        // A null animator means no animation ran, so the end work
                                        // applies; a zero-duration animator is skipped, which
                                        // keeps animators cut short through setDuration(0) from
                                        // running it.
                                        if (animator == null || animator.getDuration() != 0) {
                                            SmartRefreshLayoutCompat.this.mFooterLocked = false;
                                            if (z2) {
                                                SmartRefreshLayoutCompat.this.setNoMoreData(true);
                                            }
                                            if (SmartRefreshLayoutCompat.this.mState == RefreshState.LoadFinish) {
                                                SmartRefreshLayoutCompat.this.notifyStateChanged(RefreshState.None);
                                            }
                                        }
                                    }
                                };
                                // A positive spinner animates back to 0. A negative one with no
                                // content scroll goes to 0 on success or stays where it is on
                                // failure; with no more data and footer following, it stops at the
                                // footer height or resets. A zero spinner, or a content scroll
                                // that was handled, resets at once.
                                if (SmartRefreshLayoutCompat.this.mSpinner > 0) {
                                    animator = SmartRefreshLayoutCompat.this.mKernel.animSpinner(0);
                                } else if (valueAnimator == null && SmartRefreshLayoutCompat.this.mSpinner != 0) {
                                    if (!z2 || !SmartRefreshLayoutCompat.this.mEnableFooterFollowWhenNoMoreData) {
                                        animator = SmartRefreshLayoutCompat.this.mKernel.animSpinner(z ? 0 : SmartRefreshLayoutCompat.this.mSpinner);
                                    } else if (SmartRefreshLayoutCompat.this.mSpinner < (-SmartRefreshLayoutCompat.this.mFooterHeight)) {
                                        animator = SmartRefreshLayoutCompat.this.mKernel.animSpinner(-SmartRefreshLayoutCompat.this.mFooterHeight);
                                    } else {
                                        SmartRefreshLayoutCompat.this.notifyStateChanged(RefreshState.None);
                                    }
                                } else {
                                    if (SmartRefreshLayoutCompat.this.reboundAnimator != null) {
                                        SmartRefreshLayoutCompat.this.reboundAnimator.setDuration(0);
                                        SmartRefreshLayoutCompat.this.reboundAnimator.cancel();
                                        SmartRefreshLayoutCompat.this.reboundAnimator = null;
                                    }
                                    SmartRefreshLayoutCompat.this.mKernel.moveSpinner(0, false);
                                    SmartRefreshLayoutCompat.this.mKernel.setState(RefreshState.None);
                                }
                                // Without an animator the end work runs now; passing null lets it
                                // through the duration check.
                                if (animator != null) {
                                    animator.addListener(animatorListenerAdapter);
                                } else {
                                    animatorListenerAdapter.onAnimationEnd(null);
                                }
                            }
                        }, SmartRefreshLayoutCompat.this.mSpinner < 0 ? (long) settleDelay : 0);
                    }
                }
            }
        };
        // A zero or negative initial delay runs the task synchronously on the calling thread; for
        // example, low bits 0xFFFF sign-extend to -1.
        if (initialDelay > 0) {
            this.mHandler.postDelayed(finishTask, (long) initialDelay);
        } else {
            finishTask.run();
        }
        return this;
    }

    @Override
    public boolean onNestedFling(View view, float f, float f2, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Float(f), new Float(f2), new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1216);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.onNestedFling(view, f, f2, z);
    }

    @Override
    public void onNestedPreScroll(View view, int i, int i2, int[] iArr) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), iArr}, this, patchRedirect, false, 1208).isSupported) {
            return;
        }
        // The listener gets the pre-scroll dy (i2) with the flag from the previous onNestedScroll,
        // after the base class has filled its consumed part into iArr.
        super.onNestedPreScroll(view, i, i2, iArr);
        OnNestedScrollListener onNestedScrollListener = this.nestedScrollListener;
        if (onNestedScrollListener != null) {
            onNestedScrollListener.onPreScroll(view, i2, this.allowPreScrollFeedback);
        }
    }

    @Override
    public void onNestedScroll(View view, int i, int i2, int i3, int i4) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, patchRedirect, false, 1214).isSupported) {
            return;
        }
        // For example, an unconsumed dy of -8 allows feedback on the next pre-scroll, while 0 or 5
        // does not.
        this.allowPreScrollFeedback = i4 < 0;
        super.onNestedScroll(view, i, i2, i3, i4);
    }
}
