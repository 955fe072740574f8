/*
 * A pull-to-refresh header that plays Lottie animation files inside an inflated layout. It takes
 * its pull and loading file names from a process-wide default config when it is constructed, and
 * setRefreshHeaderAnim can replace them per instance. onMove drives the pull animation's progress
 * by the drag distance and switches to the loading animation once the drag passes the offset. When
 * PatchProxy reports a call as supported, its result is returned instead.
 */
package com.bytedance.ep.uikit.widget.refreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class LottieRefreshHeader extends FrameLayout implements RefreshHeader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This default is shared by all headers, but each constructor copies the file names, so
     * changing it affects only headers created afterwards.
     */
    private static RefreshAnimConfig defaultAnim;

    private LottieAnimationView lottieView;

    private String loadingAnimFile;
    private String pullAnimFile;

    // 设置全局的默认的刷新头动画
    static {
        defaultAnim = DefaultRefreshAnim.instance;
    }

    /**
     * A null config is ignored and the current default stays in place.
     */
    public static void setDefaultRefreshHeaderAnim(RefreshAnimConfig defaultRefreshAnim) {
        if (defaultRefreshAnim != null) {
            defaultAnim = defaultRefreshAnim;
        }
    }

    public LottieRefreshHeader(Context context) {
        this(context, null);
    }

    public LottieRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to DefaultRefreshAnim.instance if the static default was null. The inflated
        // layout must contain the lottieView id for the later calls to work.
        loadingAnimFile = defaultAnim == null ? DefaultRefreshAnim.instance.getLoadingAnimFile() : defaultAnim.getLoadingAnimFile();
        pullAnimFile = defaultAnim == null ? DefaultRefreshAnim.instance.getPullAnimFile() : defaultAnim.getPullAnimFile();
        inflate(context, ResourceIds.LayoutIds.lottieRefreshHeader, this);
        lottieView = (LottieAnimationView) findViewById(ResourceIds.ViewIds.lottieView);
    }

    @Override
    public void setHeaderText(String text) {
        //不需要文字，故不实现
    }

    @Override
    public void onMove(float yScrolled, float percent, float offset, boolean upScroll, State state) {
        if (PatchProxy.proxy(new Object[]{new Float(yScrolled), new Float(percent), new Float(offset), new Byte(upScroll ? (byte)1 : (byte)0), state}, this, changeQuickRedirect, false, 31216).isSupported) {
            return;
        }
        // While pulling within the offset, progress follows the drag fraction. For example,
        // yScrolled 50 with offset 200 sets progress 0.25. In states other than PULL nothing
        // happens.
        if (upScroll && yScrolled <= offset) {
            if (state == State.PULL) {
                lottieView.setAnimation(pullAnimFile);
                lottieView.setProgress(yScrolled / offset);
            }
        } else if (yScrolled > offset) {
            lottieView.setAnimation(loadingAnimFile);
            lottieView.b(true);
            lottieView.a();
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31214).isSupported) {
            return;
        }
        lottieView.clearAnimation();
    }

    @Override
    public void pull() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31211).isSupported) {
            return;
        }
        lottieView.setAnimation(pullAnimFile);
    }

    @Override
    public void loading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31210).isSupported) {
            return;
        }
        lottieView.setAnimation(loadingAnimFile);
        lottieView.b(true);
        lottieView.a();
    }

    @Override
    public void complete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31213).isSupported) {
            return;
        }
        lottieView.f();
    }

    public void setRefreshHeaderAnim(RefreshAnimConfig animConfig) {
        if (PatchProxy.proxy(new Object[]{animConfig}, this, changeQuickRedirect, false, 31212).isSupported) {
            return;
        }
        // Only later setAnimation calls use these names, so the animation already loaded keeps
        // playing. animConfig must not be null, unlike in the static setter.
        loadingAnimFile = animConfig.getLoadingAnimFile();
        pullAnimFile = animConfig.getPullAnimFile();
    }

    public void setLottieAnimColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 31215).isSupported) {
            return;
        }
        if (lottieView != null) {
            // SRC_IN paints the given color wherever the animation draws, keeping the animation's
            // alpha, so the whole animation shows in that one color.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            lottieView.setColorFilter(colorFilter);
        }
    }
}
