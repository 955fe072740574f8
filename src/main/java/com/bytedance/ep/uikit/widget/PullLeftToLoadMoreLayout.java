/*
 * Wraps one horizontally scrolling child so that, once the child cannot scroll further right, a
 * leftward drag slides it left with damping and reveals a curved background plus a footer with a
 * hint and an arrow. A touch passes through dispatchTouchEvent, which decides whether the gesture
 * is horizontal and whether the parent may intercept. It then reaches onInterceptTouchEvent, which
 * takes over a leftward drag at the child's end, and onTouchEvent, which moves the content, widens
 * the curve and updates the footer through updateSlideOffset. On release the hint text itself
 * records whether the load point was passed; if so the load-more listener fires, and a reset
 * animation brings everything back through the same updateSlideOffset. onFinishInflate must run
 * before any touch, because it builds the views and animators the other methods use.
 */
package com.bytedance.ep.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PullLeftToLoadMoreLayout extends FrameLayout {
    /**
     * Passed to every PatchProxy.proxy call; when that call reports isSupported, the method
     * returns at once, with the proxy's result where it returns one, and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    protected BezierView bezierView;
    protected View footerView;
    protected TextView tipText;
    protected int footerBgColor;
    protected float loadMoreThreshold;
    protected float maxSlideDistance;
    /**
     * Static, so hideThreshold and both hint strings are shared by all instances, and each
     * constructor rewrites them through initFromAttributes.
     */
    protected static float hideThreshold;
    protected static String idleText;
    protected static String loadMoreText;
    OnLoadMoreListener loadMoreListener;
    OnScrollListener scrollListener;
    protected ImageView arrowView;
    private float lastTouchX;
    /**
     * Set on every ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the drag
     * distance from it.
     */
    private float downX;
    /**
     * True from a load-more release until the reset animation ends; while set,
     * onInterceptTouchEvent takes every event from the child and onTouchEvent passes them to
     * FrameLayout, so no new slide can start.
     */
    private boolean isLoadingMore;
    private ValueAnimator resetAnimator;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private View contentView;
    private boolean isScrolling;
    /**
     * Last position seen by dispatchTouchEvent, overwritten after every event, so each ACTION_MOVE
     * is compared with the previous event rather than with the down point.
     */
    private float prevTouchX = 0.0f;
    private float prevTouchY = 0.0f;
    private boolean isHorizontalSwipe = false;
    private boolean enableSlide = true;
    /**
     * Factor 10 gives 1-(1-t)^20, which nears 1 quickly: t=0.1 gives about 0.88 and t=0.5 gives
     * almost 1, so only the very start of a slide is damped.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator(10);


    /**
     * The pull may only start when this is false, meaning the child is at its right end; with no
     * child it is also false.
     */
    private boolean canContentScrollRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30891);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return contentView == null ? false : ViewCompat.canScrollHorizontally(contentView, 1);
    }

    /**
     * Shows whether the hint currently reads loadMoreText, meaning the drag went far enough that a
     * release should load more.
     */
    private boolean isLoadMoreState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30893);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return loadMoreText.equals(tipText.getText().toString());
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30889).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Read before the internal views are added, so index 0 is the child declared inside this
        // layout; the curve and the footer come after it and draw on top.
        contentView = getChildAt(0);
        initBezierView();
        initFooterView();
        // Must follow the contentView assignment, since initResetAnimator does nothing when there
        // is no child.
        initResetAnimator();
        initRotateAnimations();
    }

    private void initRotateAnimations() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30900).isSupported) {
            return;
        }
        // Up turns the arrow from 0 to 180 degrees about its centre and down turns it back;
        // fillAfter keeps the final angle after the 200 ms run.
        rotateUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    private void initResetAnimator() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30887).isSupported) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // The start value is replaced on each release through setFloatValues, so maxSlideDistance
        // here only sets an initial range.
        resetAnimator = ValueAnimator.ofFloat(maxSlideDistance, 0);
        resetAnimator.addListener(new ResetAnimatorListener());
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, 30881).isSupported) {
                    return;
                }
                float x = (float) animation.getAnimatedValue();

                // Once the value is at or below loadMoreThreshold, it is damped and the curve's
                // width follows it, so the curve closes together with the content; with density 1
                // and a 20 px threshold, x=10 gives t=0.5, a factor near 1 and a width of about 10
                // px.
                if (x <= loadMoreThreshold) {
                    float interpolation = interpolator.getInterpolation(x / loadMoreThreshold);
                    x *= interpolation;
                    bezierView.getLayoutParams().width = (int) x;
                    bezierView.requestLayout();
                }
                if (contentView != null) {
                    contentView.setTranslationX(-x);
                }
                // Passing true keeps the footer's alpha and the idle hint unchanged while it
                // returns, though above hideThreshold the hint can still switch to loadMoreText.
                updateSlideOffset(x, true);
            }
        });
        resetAnimator.setDuration(350);
    }

    public void initBezierView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30892).isSupported) {
            return;
        }
        // Starts at zero width, 140 dp tall, at the right edge and centred vertically; the drag
        // and the reset animator then set its width to the current slide.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(0, (int) UIUtils.dip2Px(getContext(), 140));
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        bezierView = new BezierView(getContext());
        bezierView.setLayoutParams(layoutParams);
        // The colour is copied only here, so setFooterBgColor changes the curve only if it is
        // called before inflation finishes.
        bezierView.setBgColor(footerBgColor);
        bezierView.setBezierBackDur(350);
        addInternalView(bezierView);
    }

    public void initFooterView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30884).isSupported) {
            return;
        }
        LayoutParams footerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            (int) UIUtils.dip2Px(getContext(), 140));
        footerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The negative right margin puts part of the footer past the right edge; updateSlideOffset
        // pulls it inward with a negative translationX.
        footerParams.setMargins(0, 0, -getResources().getDimensionPixelSize(ResourceIds.DimenIds.footerOverlap), 0);
        footerView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.footer, this, false);
        footerView.setLayoutParams(footerParams);
        tipText = footerView.findViewById(ResourceIds.ViewIds.tipText);
        arrowView = footerView.findViewById(ResourceIds.ViewIds.arrowView);
        addInternalView(footerView);
    }

    public void setEnableSlide(boolean enable) {
        enableSlide = enable;
    }

    public void setFooterBgColor(int fooColor) {
        this.footerBgColor = fooColor;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void addInternalView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 30890).isSupported) {
            return;
        }
        // Calls FrameLayout.addView directly, so the one-child check in addView below does not
        // apply to internal views.
        super.addView(view);
    }

    private void setScrollState(boolean isScroll) {
        if (PatchProxy.proxy(new Object[]{new Byte(isScroll ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
            30895).isSupported) {
            return;
        }
        // A repeated value returns here, so the listener hears each change only once.
        if (isScrolling == isScroll) {
            return;
        }
        isScrolling = isScroll;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(isScroll);
        }
        // On this ViewGroup the request is passed up to the ancestors, keeping them from taking
        // the drag while a slide is active.
        requestDisallowInterceptTouchEvent(isScroll);
    }

    /**
     * Only a single content child may be attached from outside.
     */
    @Override
    public void addView(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, quickRedirect, false, 30899).isSupported) {
            return;
        }
        // Counts every child, internal ones included, so once any child exists, any further call
        // throws; otherwise the given child becomes contentView.
        if (getChildCount() >= 1) {
            throw new RuntimeException("you can only attach one child");
        }
        contentView = child;
        super.addView(child);
    }

    /**
     * update tipText text content
     *
     * @param text update text
     * @return if text update， return true otherwise false
     */
    private boolean updateTipText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, quickRedirect, false, 30888);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false when nothing changed lets callers start the arrow rotation only when the
        // hint switches, not on every move.
        if (text.equals(tipText.getText().toString())) {
            return false;
        }
        tipText.setText(text);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 30897);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        float currentX = event.getX();
        float currentY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isHorizontalSwipe = false;
                if (prevTouchX == 0 && prevTouchY == 0) {
                    prevTouchX = currentX;
                    prevTouchY = currentY;
                }
                // Every gesture starts with the parent barred from intercepting, until the first
                // move shows its direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                AppLogger.debug("PullLeftToLoadMoreLayout", "dispatchTouchEvent  ACTION_DOWN 默认拦截");
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = currentX - prevTouchX;
                float deltaY = currentY - prevTouchY;

                // Vertical wins only until one horizontal step has been seen; after that the
                // gesture stays horizontal until ACTION_UP, even if later steps are mostly
                // vertical.
                if (Math.abs(deltaY) > Math.abs(deltaX) && !isHorizontalSwipe) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    AppLogger.debug("PullLeftToLoadMoreLayout", "dispatchTouchEvent ACTION_MOVE 纵向滑动，不拦截");
                } else {
                    //横向滑动
                    isHorizontalSwipe = true;
                    //禁止父View拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    AppLogger.debug("PullLeftToLoadMoreLayout", "dispatchTouchEvent 横向滑动，拦截");
                }
                break;
            case MotionEvent.ACTION_UP:
                isHorizontalSwipe = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                AppLogger.debug("PullLeftToLoadMoreLayout", "dispatchTouchEvent UP 不拦截");
                break;
        }

        prevTouchX = currentX;
        prevTouchY = currentY;

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, quickRedirect, false, 30885);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppLogger.debug("PullLeftToLoadMoreLayout",
            "onInterceptTouchEvent mEnableSlide = " + enableSlide + ", mIsLoadMore = " + isLoadingMore + ", ev = " + ev);
        if (!enableSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        // While a load is running, each event is taken from the child so the child cannot scroll
        // under the open slide.
        if (isLoadingMore) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getX() - downX;
                AppLogger.debug("PullLeftToLoadMoreLayout", "onInterceptTouchEvent  MotionEvent.ACTION_MOVE" + " dx = " + delta);

                // Takes over only for a leftward drag of more than 10 px from downX while the
                // child is at its right end; for example downX 300 and x 285 give -15, which is
                // intercepted.
                if (delta < -10 && !canContentScrollRight()) {
                    setScrollState(true);
                    AppLogger.debug("PullLeftToLoadMoreLayout", "onInterceptTouchEvent  MotionEvent.ACTION_MOVE" + " dx = "
                        + delta + " ,  setScrollState(true) return true");
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Recorded here because every down passes through this method, and onTouchEvent
                // measures from this point.
                downX = ev.getX();
                lastTouchX = downX;
                setScrollState(false);
                AppLogger.debug("PullLeftToLoadMoreLayout", "onInterceptTouchEvent  MotionEvent.ACTION_DOWN  setScrollState(false)");
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 30886);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isLoadingMore || !enableSlide) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                float delta = downX - lastTouchX;
                // Clamped to 0..2*maxSlideDistance, then halved and damped, so the content moves
                // at most maxSlideDistance; with density 1 (max 90 px) an 18 px drag halves to 9,
                // t=0.1, factor about 0.88, slide about 7.9 px, while a 100 px drag gives about 50
                // px.
                delta = Math.max(0, Math.min(maxSlideDistance * 2, delta));
                if (contentView != null && delta > 0) {
                    delta = delta / 2;
                    delta *= interpolator.getInterpolation(delta / maxSlideDistance);
                    contentView.setTranslationX(-delta);
                    bezierView.getLayoutParams().width = (int) delta;
                    bezierView.requestLayout();
                    updateSlideOffset(delta, false);
                }
                // Returns true even for a rightward move, so the rest of the gesture keeps coming
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (contentView == null) {
                    return true;
                }
                // UP and CANCEL are handled alike; the released offset feeds both the threshold
                // test and the start of the reset animation.
                final float offset = Math.abs(contentView.getTranslationX());
                if (offset >= loadMoreThreshold) {
                    // Passing loadMoreThreshold is not enough: the hint must already read
                    // loadMoreText, which updateSlideOffset sets only when half the offset exceeds
                    // hideThreshold, so roughly 70 dp of content slide.
                    if (isLoadMoreState()) {
                        isLoadingMore = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The 250 ms delay holds the slide open briefly before it returns;
                        // isLoadingMore stays true until the animation's end clears it.
                        postDelayed(new Runnable() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 30882).isSupported) {
                                    return;
                                }
                                resetAnimator.setFloatValues(offset, 0);
                                resetAnimator.start();
                                bezierView.playBackAnimation();
                            }
                        }, 250);
                    } else {
                        resetAnimator.setFloatValues(offset, 0);
                        resetAnimator.start();
                        bezierView.playBackAnimation();
                    }
                } else {
                    // Below the threshold only the content is animated back; the animator starts
                    // resizing the curve once its value falls to loadMoreThreshold.
                    resetAnimator.setFloatValues(offset, 0);
                    resetAnimator.start();
                }
                setScrollState(false);
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 对滑动进行动画处理
     *
     * @param slideOffset current slide offset of the content view
     * @param isAnimatorReset whether the call comes from the reset animation
     */
    private void updateSlideOffset(float slideOffset, boolean isAnimatorReset) {
        if (PatchProxy.proxy(new Object[]{new Float(slideOffset), new Byte(isAnimatorReset ? (byte) 1 : (byte) 0)},
            this, quickRedirect, false, 30898).isSupported) {
            return;
        }
        // The footer moves at half the content's speed; for example a 50 px content slide gives
        // 25, under a 35 px hideThreshold, so the footer shifts 25 px and fades to alpha 25/35,
        // about 0.71.
        slideOffset = slideOffset / 2;
        if (slideOffset <= hideThreshold) {
            footerView.setTranslationX(-slideOffset);
            if (!isAnimatorReset) {
                float factor = slideOffset / hideThreshold;
                footerView.setAlpha(factor);
                bezierView.setAlpha(factor);
                if (updateTipText(idleText)) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnimation);
                }
            }
        } else {
            // Above hideThreshold the footer stops moving and the hint switches to loadMoreText,
            // which the release check in onTouchEvent reads.
            if (updateTipText(loadMoreText)) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnimation);
            }
        }
    }

    public PullLeftToLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initFromAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, quickRedirect, false, 30894).isSupported) {
            return;
        }
        // All sizes are dp converted to pixels for this display: 90 dp maximum slide, 35 dp footer
        // threshold, 20 dp load threshold.
        maxSlideDistance = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
        hideThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());

        loadMoreThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

        idleText = getResources().getString(ResourceIds.StringIds.idleText);
        loadMoreText = getResources().getString(ResourceIds.StringIds.loadMoreText);

        TypedArray typed = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.PullLeftToLoadMoreLayout);
        // Falls back to a light grey when the attribute is absent; recycle returns the array once
        // the colour is read.
        footerBgColor = typed.getColor(ResourceIds.StyleableIds.PullLeftToLoadMoreLayout_footerBgColor, Color.rgb(243, 242, 242));
        typed.recycle();

    }

    public PullLeftToLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the children are inflated, so thresholds, texts and colour are ready when
        // onFinishInflate builds the views.
        initFromAttributes(context, attrs);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollListener {
        void onScrollStateChanged(boolean isScrolling);
    }

    /**
     * At the end of each reset animation, restores the idle hint, clears the arrow's kept rotation
     * and allows a new slide.
     */
    private class ResetAnimatorListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, 30883)
                .isSupported) {
                return;
            }
            tipText.setText(PullLeftToLoadMoreLayout.idleText);
            arrowView.clearAnimation();
            isLoadingMore = false;
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

    }
}
